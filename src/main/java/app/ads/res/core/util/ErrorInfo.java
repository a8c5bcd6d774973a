package app.ads.res.core.util;

/**
 * An error of the ad code: its message.
 */
public class ErrorInfo {
    public String message;

    public ErrorInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
