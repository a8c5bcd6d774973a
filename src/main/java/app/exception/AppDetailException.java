/*
 * Narrower unchecked exception under AppBaseException; it only passes its message upward.
 */
package app.exception;

public class AppDetailException extends AppBaseException {

    public AppDetailException(String message) {
        super(message);
    }
}
