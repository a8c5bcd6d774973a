/*
 * Keeps the application context and receives the hooks that AdPool calls when its ad queues run
 * low.
 */
package ad.tracking;

import android.content.Context;

import com.ad.adcaffe.adview.banner.BannerView;
import com.google.gson.Gson;

public class BannerController {
    public interface BannerListener {

    }

    public Context context;

    public BannerController(Context context) {
        this.context = context.getApplicationContext();
        new TrackingReporter(this.context);
        new Gson();
    }

    /**
     * start always runs stop first, so it begins from a stopped state.
     */
    public void start() {
        stop();
    }

    public void stop() {
    }

    public void onBannerEvent(BannerView bannerView, String text, String response) {

    }

    public void onBannerClosed() {
    }

    public void onBannerClicked() {
    }
}
