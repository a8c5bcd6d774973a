/*
 * Full-screen interstitial ad that takes a pending bid for a placement from the shared
 * AdRequestStore, reports readiness to a listener, and launches InterstitialActivity to display
 * it. Callers set an InterstitialAdListener, then call requestBid, which answers a
 * BidRequestListener, then preload, then showAd. Per-ad state (the ad, price, buyer type, click
 * and navigation counters) is shared by these methods and the click and web view handlers, and is
 * cleared by release. The embedded WebView exposes this object to page scripts, which call
 * onPlayEnd, showClose and startCountDownCloseButton; these forward to the activity given through
 * setActivity.
 */
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;

import vendor.ads.sdk.view.controller.InterstitialController;
import vendor.ads.sdk.view.type.AdType;
import vendor.ads.sdk.click.DownloadClickHelper;

import ad.tracking.AdCaffeConstants;
import ad.tracking.AdRequestStore;
import ad.tracking.BannerController;
import ad.tracking.PendingAd;
import vendor.ads.sdk.core.RedirectHelper;
import ad.tracking.TrackingReporter;

import com.bumptech.glide.Glide;

import app.ads.res.AdScreenIds;
import app.ads.res.LayoutRes;
import app.ads.res.ViewIds;

import java.util.UUID;

public class InterstitialView extends AdCaffeView implements AdcaffeWebViewBridge, AdCaffeAd {

    /**
     * Callbacks to the host app: onFail for errors, onNoAdAvailable when showAd finds nothing to
     * show, and onClick on the first image click or the first web view navigation of an ad.
     */
    public interface InterstitialAdListener {
        void onFail(Exception exception);

        void onLoaded(InterstitialView interstitialView);

        void onNoAdAvailable(InterstitialView interstitialView);

        void onShow(InterstitialView interstitialView);

        void onDismiss(InterstitialView interstitialView);

        void onClick(InterstitialView interstitialView);
    }

    private ImageButton closeButton;
    private ImageView imageView;
    private WebView imageWebView;
    private TextView info;
    private RelativeLayout progressBarContainer;
    private InterstitialController mInterstitialViewController;
    /**
     * The image click handler acts only while this is zero; the first click sets it to one until
     * release or setClickCount resets it.
     */
    private int clickCount = 0;
    /**
     * Counts shouldOverrideUrlLoading calls for the current ad, so the first navigation can be
     * treated differently from later ones.
     */
    private int urlLoadCount = 0;
    private InterstitialActivity activity;
    /**
     * Fresh random id made by each showAd, sent with the progress report and later passed to the
     * controller by showPreloadedAd; empty until the first showAd.
     */
    private String showReqID = "";
    private String mPlacementID = "";
    private boolean isAdChoiceClicked = false;
    private boolean isAdLoaded = false;
    private RedirectHelper mHelper;
    private Ad adDisplayed;
    private double price;
    private TrackingReporter mTracker;
    private Gson mGson;
    private InterstitialAdListener mInterstitialAdListener;
    private BidRequestListener mBidRequestListener;
    private BannerController mLoader;
    private DownloadClickHelper mDownloadClickHelper;
    private String requestID = "";
    private Button timerButton;
    /**
     * Copied from the ad in fetchServerBid and preload; showAd launches the activity only for
     * values 1, 2 or 3.
     */
    private int buyerType;
    private ImageView progressBarImage;

    public InterstitialView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InterstitialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.type = AdType.INTERSTITIAL;
        init(context, attrs);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.type = AdType.INTERSTITIAL;
        init(context, attrs);
    }


    /**
     * Keeps the application context rather than the passed one; the tracker, loader and click
     * helper are built on it, and showAd starts the activity from it.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }

        mContext = context.getApplicationContext();
        mTracker = new TrackingReporter(mContext);
        mGson = new Gson();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Stays hidden; the ad is displayed through InterstitialActivity, not in place.
        setVisibility(View.GONE);
        mLoader = new BannerController(mContext);
        mDownloadClickHelper = new DownloadClickHelper(mContext, mTracker);


        // A failure while inflating or wiring views leaves isInitSuccess false, which makes
        // requestBid, preload and showAd report failure instead of using missing views.
        try {
            // Passing this as the root attaches the inflated layout to this view, so the ids below
            // are found inside it.
            View view = FrameLayout.inflate(context, LayoutRes.interstitialLayout, this);
            imageView = view.findViewById(AdScreenIds.imageViewId);
            imageView.setOnClickListener(mOnclickListener);
            imageWebView = view.findViewById(AdScreenIds.webViewId);
            imageWebView.getSettings().setJavaScriptEnabled(true);
            imageWebView.getSettings().setAllowFileAccess(true);
            imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            imageWebView.getSettings().setDomStorageEnabled(true);
            imageWebView.setWebViewClient(webViewClient);
            imageWebView.setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Page scripts reach this object as adcaffejava; only the methods marked
            // @JavascriptInterface are callable from them.
            imageWebView.addJavascriptInterface(this, "adcaffejava");

            closeButton = view.findViewById(AdScreenIds.closeButtonId);

            timerButton = view.findViewById(AdScreenIds.timerId);
            progressBarImage = view.findViewById(AdScreenIds.progressBarImageId);
            info = view.findViewById(AdScreenIds.infoId);
            progressBarContainer = view.findViewById(AdScreenIds.progressBarContainerId);
            // Handled on its own so that a failure to load the spinner image does not mark the
            // whole init as failed.
            try{
                Glide.with(mContext).load(ViewIds.loadingImage).into(progressBarImage);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInitSuccess = false;
        }
    }

    public void cancelHandlerCallback() {
        if (mHelper != null) {
            mHelper.cancel();
        }
    }

    /**
     * Looks up the pending ad stored for mPlacementID and copies its price, buyer type and key.
     * mBidRequestListener must be set, as requestBid does before calling this; a missing entry or
     * any exception is reported through onFail.
     */
    public void fetchServerBid() {
        try {
            PendingAd pendingAd = AdRequestStore.getInstance().getInterstitial(mPlacementID);
            if (pendingAd != null) {
                adDisplayed = pendingAd.getAd();
                price = adDisplayed.price;
                buyerType = adDisplayed.buyertype;
                requestID = pendingAd.getKey();
                mBidRequestListener.onResponse(this);
            } else {
                mBidRequestListener.onFail(new Exception("No interstitial ad bid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBidRequestListener.onFail(e);
        }


    }


    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    public RedirectHelper getHelper() {
        return mHelper;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    public double getPrice() {
        return price;
    }

    public Button getTimerButton() {
        return timerButton;
    }

    public TrackingReporter getTracker() {
        return mTracker;
    }

    public String getPlacementId() {
        return mPlacementID;
    }

    public void hideProgressSpinner() {
        progressBarImage.setVisibility(GONE);
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void loadAd(String adMarkup) {
    }

    public void notifyLoss(String bidId, String lossReason, double winningBidPrice, String winningBidderInfo) {

    }

    /**
     * Called from JavaScript when playback ends.
     */
    @Override
    @JavascriptInterface
    public void onPlayEnd() {
        // Runs on the WebView's script thread; does nothing if no activity has been attached.
        Log.i("adcaffe", "onPlayEnd");
        if (activity != null) {
            activity.cancelCountdown();
        }
    }

    @JavascriptInterface
    public void pauseVideo() {
        try {
            // Script bridge calls arrive off the UI thread, so the WebView call is posted to the
            // view's own thread.
            imageWebView.post(new Runnable() {
                @Override
                public void run() {
                    imageWebView.loadUrl("javascript:pauseVideo()");
                }
            });
            Log.i(AdCaffeConstants.logTag, "pause web view video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts buyer types 1, 2 and 3: each sets isAdLoaded and calls onLoaded, and type 2 also
     * reports a win notice first. For example, buyertype 2 gives reportWinNotice then onLoaded,
     * while buyertype 4 leaves isAdLoaded unchanged and calls onFail if it was still false. The ad
     * must come from requestBid or setAdDisplayed, and the ad listener must be set.
     */
    public void preload() {
        if (isInitSuccess) {
            if (adDisplayed != null) {
                if (adDisplayed.buyertype == 1) {
                    buyerType = 1;
                    isAdLoaded = true;
                    mInterstitialAdListener.onLoaded(this);
                } else if (adDisplayed.buyertype == 2) {
                    buyerType = 2;
                    isAdLoaded = true;
                    mTracker.reportWinNotice(adDisplayed);
                    mInterstitialAdListener.onLoaded(this);
                } else if (adDisplayed.buyertype == 3) {
                    buyerType = 3;
                    isAdLoaded = true;
                    mInterstitialAdListener.onLoaded(this);
                }
                if (!isAdLoaded) {
                    mInterstitialAdListener.onFail(new Exception("Load interstitial ad fail"));
                }
            } else {
                Log.e(AdCaffeConstants.logTag, "Bid not attached. Call requestBid() before preload.");
                mInterstitialAdListener.onFail(new Exception("Bid not attached"));
            }
        } else {
            Log.e(AdCaffeConstants.logTag, "Interstitial View init failed.");
            mInterstitialAdListener.onFail(new Exception("interstitial view init failed"));
            return;
        }
    }

    /**
     * Resets per-ad state and drops both listeners, so setInterstitialAdListener and requestBid
     * must be called again before the next preload or showAd. The placement id, buyer type and
     * showReqID are kept.
     */
    public void release() {
        hideProgressSpinner();
        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        urlLoadCount = 0;
        requestID = "";
        info.setText("");
        mInterstitialAdListener = null;

        mBidRequestListener = null;
    }

    /**
     * Stores the listener and placement before fetching, since fetchServerBid reads both; if init
     * failed, the passed listener gets onFail directly.
     */
    public void requestBid(String placementId, BidRequestListener listener) {
        if (isInitSuccess) {
            mBidRequestListener = listener;
            mPlacementID = placementId;
            fetchServerBid();
        } else {
            Log.e(AdCaffeConstants.logTag, "Interstitial View init failed.");
            listener.onFail(new Exception("interstitial view init failed"));
            return;
        }
    }

    @JavascriptInterface
    public void resumeVideo() {
        try {
            imageWebView.post(new Runnable() {
                @Override
                public void run() {
                    imageWebView.loadUrl("javascript:resumeVideoPlay()");
                }
            });
            Log.i(AdCaffeConstants.logTag, "resume web view video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity that bridge callbacks forward to; while it is null those callbacks only log.
     */
    public void setActivity(InterstitialActivity activity) {
        this.activity = activity;
    }

    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    /**
     * Sets the text shown in the info label; release and the buyer type three click path clear it.
     */
    public void setRedirectHint(String hint) {
        info.setText(hint);
    }

    /**
     * Returns early with onNoAdAvailable unless preload marked an ad loaded. Each call makes a new
     * showReqID and reports progress 0 with the screen size before launching.
     */
    public void showAd() {
        if (!isAdLoaded) {
            Log.e(AdCaffeConstants.logTag, "No Ad Loaded. Please load Ad before invoke show method.");
            mInterstitialAdListener.onNoAdAvailable(this);
            return;
        }
        showReqID = UUID.randomUUID().toString();
        try {
            int height = AdCaffeManager.getInstance(mContext).getScreenHeight();
            int width = AdCaffeManager.getInstance(mContext).getScreenWidth();
            mTracker.reportProgress(0, width, height, showReqID, mPlacementID);
            if (isInitSuccess) {
                if (isAdLoaded) {
                    if (mInterstitialViewController == null) {
                        mInterstitialViewController = new InterstitialController(mContext, this);
                    }
                    Intent intent;

                    Log.e(AdCaffeConstants.logTag, "buyertype" + adDisplayed.buyertype);
                    if (buyerType == 1) {
                        // InterstitialActivity receives this view through the static field rather
                        // than through the intent.
                        InterstitialActivity.currentView = this;
                        intent = new Intent(mContext, InterstitialActivity.class);
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (buyerType == 2) {
                        InterstitialActivity.currentView = this;
                        intent = new Intent(mContext, InterstitialActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (buyerType == 3) {
                        InterstitialActivity.currentView = this;
                        intent = new Intent(mContext, InterstitialActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // Reached when the buyer type is not 1, 2 or 3; the caller sees
                        // onNoAdAvailable rather than onFail.
                        Log.e(AdCaffeConstants.logTag, "buyertype:" + adDisplayed.buyertype + ",");
                        mInterstitialAdListener.onNoAdAvailable(this);
                    }
                } else {
                    Log.e("AdCaffe2", "No Ad Loaded. Please load Ad before invoke show method.");
                    mInterstitialAdListener.onNoAdAvailable(this);
                }
            } else {
                Log.e(AdCaffeConstants.logTag, "Interstitial View init failed.");
                mInterstitialAdListener.onNoAdAvailable(this);
                return;
            }
        } catch (Exception e) {
            // Any exception during show, including from the manager or the tracker, is reported
            // through onFail.
            e.printStackTrace();
            Log.e(AdCaffeConstants.logTag, "Internal error when showing interstitial ad");
            mInterstitialAdListener.onFail(e);
        }
    }

    /**
     * Asks the hosting activity to show its close button.
     */
    @Override
    @JavascriptInterface
    public void showClose() {
        Log.i("adcaffe", "showClose");
        if (activity != null) {
            activity.showCloseButton();
        }
    }

    /**
     * Creates the controller on first use and passes the showReqID of the most recent showAd,
     * which is empty if showAd has not run.
     */
    public void showPreloadedAd(String placementId) {
        if (mInterstitialViewController == null) {
            mInterstitialViewController = new InterstitialController(mContext, this);
        }
        mInterstitialViewController.showPreloaded(showReqID, placementId);
    }

    public void showProgressSpinner() {
        progressBarImage.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the close button countdown in the hosting activity.
     *
     * @param durationMillis countdown length in milliseconds
     */

    @JavascriptInterface
    public void startCountDownCloseButton(long durationMillis) {
        // Forwards the page's requested countdown length unchanged to the activity, if one is
        // attached.
        Log.i("adcaffe", "startCountDownCloseButton");

        if (activity != null) {
            activity.startCountdown(durationMillis);
        }
    }

    public void stopRedirectLoading() {
        if (mHelper != null) {
            mHelper.stop();
        }
    }

    /**
     * Handles only the first image click per ad: it passes the ad to the click helper, then
     * reports onClick. For buyer type three the helper's callback shows the progress container and
     * spinner and clears the hint text. Errors go to onFail.
     */
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (adDisplayed != null) {
                    if (clickCount == 0) {
                        clickCount++;
                        mDownloadClickHelper.handleClick(adDisplayed, new DownloadClickHelper.BuyerTypeListener() {
                            @Override
                            public void onBuyerTypeThreeClick() {
                                progressBarContainer.setVisibility(VISIBLE);
                                info.setText("");
                                showProgressSpinner();
                            }
                        });

                        mInterstitialAdListener.onClick(InterstitialView.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mInterstitialAdListener.onFail(e);
            }
        }
    };
    private BannerController.BannerListener loaderListener = new BannerController.BannerListener() {


    };
    /**
     * Hides the web view and shows the spinner while a page loads, then reverses both when loading
     * finishes.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressSpinner();
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setVisibility(View.GONE);
            showProgressSpinner();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i("AdCaffe2", "ssl error");
        }

        // The first navigation of an ad reports onClick. The counter is raised before calling
        // handleUrl, so its third argument is true only on that first call (count 1) and false
        // afterwards (count 2 or more). Returns the helper's answer; with no ad or on an exception
        // it returns false, and the WebView loads the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (adDisplayed != null) {
                    if (urlLoadCount < 1 && mInterstitialAdListener != null) {
                        mInterstitialAdListener.onClick(InterstitialView.this);
                    }
                    urlLoadCount++;
                    return mDownloadClickHelper.handleUrl(adDisplayed, url, urlLoadCount < 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    };
}
