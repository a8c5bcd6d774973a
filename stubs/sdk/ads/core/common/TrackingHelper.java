package sdk.ads.core.common;

/**
 * Stand-in for the AdCaffe ad SDK's tracking helper (not served); the code holds it as a type only.
 */
public class TrackingHelper {
}
