/*
 * Unchecked exception adding nothing to AppException beyond a message constructor.
 */
package app.exception;

public class AppBaseException extends AppException {

    public AppBaseException(String message) {
        super(message);
    }
}
