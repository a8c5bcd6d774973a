/*
 * Builds, from a PlacementConfig, the parameter map that FirebaseLogger reads (placement_name,
 * vendor, ad_type and id0 to id2). It also replays one event a given number of times on the event
 * handler thread.
 */
package app.ads.config.analytics;

import app.ads.config.PlacementConfig;
import app.ads.res.core.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import net.appcloudbox.AcbAds;

public class AnalyticsHelper {
    static {
        new HashMap<>();
    }

    /**
     * config's adapterConfig and adIdentity must be set; ad_type holds the placement id that
     * getAdType returns.
     */
    public static HashMap<String, String> buildParams(PlacementConfig config) {
        HashMap<String, String> params = new HashMap<>();
        params.put("placement_name", config.getPlacement());
        params.put("vendor", config.getAdapterConfig().getName());
        params.put("ad_type", config.getAdType());
        putIds(params, config.getIds());
        return params;
    }

    /**
     * Runs on the event handler. The AcbAds.analyticsListener check is made on every repeat when the task runs; a
     * count of zero or less logs nothing.
     */
    public static void logRepeated(String event, Map<String, String> params, int count){
        TaskExecutor.getInstance().getEventHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    if(AcbAds.analyticsListener != null){
                        FirebaseLogger.reportAdEvent(event, params);
                    }
                }
            }
        });
    }

    /**
     * Null or empty ids write id0 as "defaultId". Otherwise at most three keys are filled: ids
     * {"a","b","c","d"} put id0 "a", id1 "b" and id2 "c", and index 3 writes ids[2] to id2 again.
     */
    public static void putIds(Map<String, String> params, String[] ids) {
        if (ids == null || ids.length <= 0) {
            params.put("id0", "defaultId");
        } else {
            for (int i = 0; i < ids.length; i++) {
                if (i == 0) {
                    params.put("id0", ids[0]);
                } else {
                    params.put(i == 1 ? "id1" : "id2", i == 1 ? ids[1] : ids[2]);
                }
            }
        }
    }
}
