/*
 * Express-ad adapter on BaseAd with an AdSource getter and a release override.
 */
package app.ads.res.adapter.express;

import app.ads.config.AdSource;
import app.ads.config.BaseAd;

public class ExpressAdAdapter extends BaseAd {
    public AdSource getExpressAd(){
        throw null;
    }

    @Override
    public void release() {
        throw null;
    }
}
