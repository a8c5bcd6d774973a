package app.ads.config;

/**
 * A loaded ad and the placement config of the vendor that gave it.
 */
public abstract class VendorAd {
    public PlacementConfig vendorConfig;

    public PlacementConfig getVendorConfig() {
        return vendorConfig;
    }
}
