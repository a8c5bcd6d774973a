/*
 * Base unchecked exception for the app, wrapping RuntimeException with a message.
 */
package app.exception;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }
}
