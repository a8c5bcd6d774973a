package app.ads.config;

/**
 * The data AdEventListener's callbacks are given; its callers use it as a type only.
 */
public class MapUtils {
}
