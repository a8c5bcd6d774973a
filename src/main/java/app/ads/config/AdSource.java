package app.ads.config;

/**
 * The vendor's express ad that ExpressAdAdapter hands out; its callers use it as a type only.
 */
public class AdSource {
}
