/*
 * Keeps in-memory queues of interstitial and reward ads in one singleton per process, and creates
 * it only in the app's main process. Callers add ads with addInterstitial and take them out
 * first-in-first-out with the poll methods. A poll that leaves fewer than two ads, or finds none,
 * calls a BannerController hook: onBannerClosed for interstitials and onBannerClicked for rewards.
 * All queue access holds the pool's own monitor, and exceptions are printed rather than thrown.
 */
package ad.tracking;

import android.content.Context;
import android.util.Log;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdPool {

    /**
     * volatile, so the double-checked locking in getPool never hands out a partly built instance.
     */
    public static volatile AdPool instance;
    public Context context;

    public BannerController bannerController;

    public List<Ad> interstitialAds;
    public List<Ad> rewardAds;

    public AdPool(Context context) {
        // The pool lives as long as the process, so it keeps the application context rather than
        // whatever context the caller passed.
        this.context = context.getApplicationContext();

        bannerController = new BannerController(AdCaffeManager.getInstance(this.context).getContext());

        interstitialAds = Collections.synchronizedList(new ArrayList<>());
        rewardAds = Collections.synchronizedList(new ArrayList<>());

        this.context.getContentResolver();
    }

    public static AdPool getPool(Context context) {
        final String mainProcessName = context.getPackageName();
        final String myProcessName = AdUtils.getProcessName();
        // The main process's name equals the package name. A secondary process such as
        // "<package>:remote" gets null, so callers must handle a null pool.
        if (!myProcessName.equals(mainProcessName)) {
            // only the app's main process keeps an ad pool
            Log.i(AdCaffeConstants.logTag, "not main process. wont create ad pool");
            return null;
        }

        // If the constructor throws, the exception is printed and null is returned; the next call
        // tries again.
        try {
            if (instance == null) {
                synchronized (AdPool.class) {
                    if (instance == null) {
                        instance = new AdPool(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    public void addInterstitial(Ad ad) {
        try {
            synchronized (this) {
                if (interstitialAds != null) {
                    interstitialAds.add(ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Ad pollInterstitial() {
        try {
            synchronized (this) {
                if (interstitialAds != null) {
                    if (interstitialAds.size() > 0) {
                        // Taking index 0 keeps insertion order. Example: with three ads queued,
                        // one poll leaves two and fires no hook; the next poll leaves one and
                        // calls onBannerClosed.
                        Ad ad = interstitialAds.get(0);
                        this.interstitialAds.remove(0);

                        if (interstitialAds.size() < 2) {
                            bannerController.onBannerClosed();
                        }
                        return ad;
                    }
                    // An empty queue also fires the hook, then falls through to return null.
                    bannerController.onBannerClosed();

                    Log.i(AdCaffeConstants.logTag, "fetchInterstitial");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Ad pollReward() {
        try {
            synchronized (this) {
                if (rewardAds != null) {
                    if (rewardAds.size() > 0) {
                        Ad ad = rewardAds.get(0);
                        this.rewardAds.remove(0);

                        // Same fewer-than-two threshold as interstitials, but here the hook is
                        // onBannerClicked.
                        if (rewardAds.size() < 2) {
                            bannerController.onBannerClicked();
                        }
                        return ad;
                    }
                    bannerController.onBannerClicked();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int interstitialCount() {
        try {
            synchronized (this) {
                if (interstitialAds != null) {
                    // Returns 0 when the list is null or an exception is caught.
                    return interstitialAds.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
