/*
 * Sends an ad's tracking URLs for deeplink, video, dismiss, impression, click and win events, each
 * as a fire-and-forget request through the shared HttpClient. A failed request goes to retryTrack,
 * which writes it to the "track" preferences keyed by its send time. Most event methods return
 * early on a null ad or a missing tracer list, then pass lists to reportUrls and single URLs to
 * reportUrl.
 */
package ad.tracking;

import android.content.Context;
import android.os.Handler;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.DeeplinkTracers;
import com.ad.adcaffe.Model.VideoTracers;
import com.ad.adcaffe.network.AdCaffeManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import app.ads.res.core.util.AdLog;

public class TrackingReporter {

    public Context context;

    public TrackingReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportDeeplinkOpen(final Ad ad) {
        if (ad == null || ad.deeplinktracers == null) {
            return;
        }
        if (ad.deeplinktracers.open_url_app != null && !ad.deeplinktracers.open_url_app.isEmpty()) {
            reportUrls(ad.deeplinktracers.open_url_app);

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread. After 5 s, an app that has gone to the
            // background counts as a successful deeplink open; otherwise it counts as failed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdCaffeManager.getInstance(getContext(TrackingReporter.this)).isAppBackground()) {
                        reportAll(TrackingReporter.this, ad.deeplinktracers.dpl_success);
                    } else {
                        reportAll(TrackingReporter.this, ad.deeplinktracers.dpl_failed);
                    }
                }
            }, 5000L);

        }
    }


    public void reportDeeplinkFallback(Ad ad) {

        if (ad == null || ad.deeplinktracers == null) {
            return;
        }
        if (ad.deeplinktracers.open_fallback_url != null && !ad.deeplinktracers.open_fallback_url.isEmpty()) {
            reportUrls(ad.deeplinktracers.open_fallback_url);
        }
    }

    public void reportVideoReward(Ad ad) {
        if (ad == null || ad.videotracers == null) {
            return;
        }

        if (ad.videotracers.rewardtracer != null && !ad.videotracers.rewardtracer.isEmpty()) {
            reportUrls(ad.videotracers.rewardtracer);
        }
    }

    /**
     * Reports the ad's close tracers when the user dismisses it.
     */
    public void trackDismiss(Ad ad) {
        if (ad == null) {
            return;
        }
        // reportUrls does nothing when closetracers is null or empty.
        reportUrls(ad.closetracers);
    }

    public void reportVideoEnd(Ad ad) {
        if (ad == null || ad.videotracers == null) {
            return;
        }

        if (ad.videotracers.endtracer != null && !ad.videotracers.endtracer.isEmpty()) {
            reportUrls(ad.videotracers.endtracer);
        }
    }

    public void retryTrack(String url) {
        AdLog.e(AdCaffeConstants.logTag, "track delay:" + url);
        TrackPreferences.init(context);
        // When more than 19 entries are stored, all of them are cleared before the new one is
        // added, so the store never holds more than 20. Example: with 20 stored, this call clears
        // them and leaves 1. Two failures in the same millisecond share a key, and the later URL
        // replaces the earlier one.
        if (TrackPreferences.getInstance(context).size() > 19) {
            TrackPreferences.getInstance(context).clear();
        }
        TrackPreferences.getInstance(context).putString(System.currentTimeMillis() + "", url);
    }

    public void reportVideoBreaks(Ad ad) {
        if (ad == null || ad.videotracers == null) {
            return;
        }
        if (ad.videotracers.breaktracer != null && !ad.videotracers.breaktracer.isEmpty()) {
            long time = System.currentTimeMillis();
            for (String item : ad.videotracers.breaktracer) {
                // URLs of 19 characters or fewer skip the replacement. All break tracers share the
                // one timestamp taken before the loop.
                if (item.length() > 19) {
                    item = item.replace("${CLIENT_TIMESTAMP}", time + "");
                }
                reportUrl(item);
            }
        }
    }

    public void reportProgress(int percentage, final float width, final float height, String showRequestId, String placementId) {

    }

    public void reportImpression(Ad ad, String showRequestId, String placementId) {
        // Impression ids are generated on each call, so every call yields fresh ids and updates
        // TracerUtils.impIds.
        ArrayList<String> impressionUrls = TracerUtils.buildImpressionUrls(ad, context.getApplicationContext(), placementId);
        for (String impression : impressionUrls) {
            reportUrl(impression);
        }
    }

    public void reportClick(String url, boolean redirect) {
        AdLog.e(AdCaffeConstants.logTag, "click_track_url: " + url + "; needRedirect=" + redirect);
        // url must be non-null; an empty string is logged and then skipped.
        if (url.length() < 1) {
            return;
        }

        reportUrl(url);
    }


    public void reportWinNotice(Ad ad) {
        if (ad == null) {
            return;
        }
        // Win notices go out only when buyertype is 2; any other buyer type sends nothing.
        if (ad.buyertype == 2) {
            if (ad.nurls != null) {
                for (String url : ad.nurls) {
                    reportUrl(url);
                }
            }
        }
    }


    /**
     * 逐条上报列表中的地址
     */
    public final void reportUrls(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String item : urls) {
            reportUrl(item);
        }
    }

    /**
     * 上报事件，失败时保存以便重试
     */
    public final void reportUrl(final String url) {
        // onFailure covers only network-level errors. An HTTP error status still arrives in
        // onResponse, where it is logged as a success and is not retried.
        HttpClient.getInstance().requestAsync(url, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                AdLog.e(AdCaffeConstants.logTag, "okhttp report failed,url: " + url + "; e" + e.toString());
                retryTrack(url);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                AdLog.e(AdCaffeConstants.logTag, "okhttp report success,url: " + url);
            }
        });
    }

    /**
     * These static accessors let the delayed Runnable in reportDeeplinkOpen reach this reporter's
     * context and reportUrls.
     */
    public static Context getContext(TrackingReporter reporter) {
        return reporter.context;
    }

    public static void reportAll(TrackingReporter reporter, ArrayList arrayList) {
        reporter.reportUrls(arrayList);
    }
}
