package vendor.ads.sdk.core;

/**
 * Stand-in for the AdCaffe ad SDK's redirect helper (not served): follows no redirects, so there
 * is nothing to cancel or stop.
 */
public class RedirectHelper {
    public void cancel() {
    }

    public void stop() {
    }
}
