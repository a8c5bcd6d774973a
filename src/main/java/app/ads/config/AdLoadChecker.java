/*
 * Asks the frequency-cap content provider whether an adapter may load an ad, through a retrying
 * call to canLoadAdAndRecordLoadingAd with the AdapterConfig in a Bundle; a null reply counts as
 * false.
 */
package app.ads.config;

import android.content.Context;
import android.os.Bundle;

import app.helper.ContentProviderUtils;

import net.appcloudbox.ads.base.FrequencyCapProvider;

public class AdLoadChecker {
    public static boolean canLoadAd(Context ctx, AdapterConfig adapterConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("adapterconfig", adapterConfig);
        Bundle result = ContentProviderUtils.callProviderWithRetry(ctx, FrequencyCapProvider.getUri(ctx),
                "canLoadAdAndRecordLoadingAd",
                null, bundle);
        return result != null && result.getBoolean("CanLoadAd");
    }
}
