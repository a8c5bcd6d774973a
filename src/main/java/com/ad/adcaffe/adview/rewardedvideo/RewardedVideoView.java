/*
 * Holds one rewarded ad in an inflated layout with an image view, a WebView, a close button, a
 * timer button and a progress area, and exposes itself to page JavaScript as "adcaffejava". Page
 * calls to onReward, showClose and startCountDownCloseButton go on to the RewardedVideoActivity
 * given through setActivity, while pauseVideo and resumeVideo call page functions in return. A
 * click on the image, or the first link the page loads, reports onClick to the listener, and a
 * link also sets redirected, which the activity's timer checks before granting a reward.
 * showPreloadedAd passes placement ids to a Preloader made on first use, and release resets the
 * per-ad state.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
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

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import sdk.ads.core.ad.preload.Preloader;
import sdk.ads.core.ad.type.AdType;
import sdk.ads.core.loader.AdLoader;

import ad.tracking.BannerController;
import sdk.ads.core.common.TrackingHelper;
import ad.tracking.TrackingReporter;

import gen.app.res.IdRes;
import app.ads.res.LayoutRes;
import app.ads.res.ViewIds;

import java.util.Objects;

public class RewardedVideoView extends AdCaffeView implements AdCaffeAd ,AdcaffeRewardedVideoWebViewBridge {
	
	private ImageView imageView;
	private WebView webView;
	private TrackingReporter tracker;
	private AdLoader adLoader;
	
	private Ad adDisplayed;
	private double price;
	private ImageButton closeButton;
	private Button timerButton;
	/**
	 * Set on the first URL the WebView tries to load; read by the activity's countdown.
	 */
	public boolean redirected = false;
	/**
	 * Set by the activity before it grants the reward, so it is granted only once.
	 */
	public boolean rewarded= false;
	private RewardedVideoActivity activity;
	private RewardedvideoAdListener rewardedVideoAdListener;
	/**
	 * Image clicks are acted on only while this is zero; release puts it back to zero.
	 */
	private int clickCount=0;
	/**
	 * Counts URL loads the WebView intercepts for the current ad; release puts it back to zero.
	 */
	private int redirectCount = 0;
	private TrackingHelper helper;
	private String adPlacementId = "";
	private String placementId = "";
	private ImageView progressSpinner;

	private RelativeLayout progressLayout;
	private TextView timerText;

	private Preloader preloader;
	
	public RewardedVideoView (Context context, AttributeSet attrs) {
		super(context, attrs);
		// The type is set before init so that it is already in place while the view is wired up.
		this.type = AdType.REWARDEDVIDEO;
        init(context, attrs);
	}
	
	public void setRedirectHint(String redirectHint) {	
		timerText.setText(redirectHint);
	}

	public void showProgressSpinner(){
		progressSpinner.setVisibility(VISIBLE);
	};

	public void hideProgressSpinner(){
		progressSpinner.setVisibility(GONE);
	};
 
	public double getPrice() {
		return price;
	}
	
    public Ad getAdDisplayed() {
        return adDisplayed;
    }
    
    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

	public void setClickCount(int clickCount){
		this.clickCount = clickCount;
	}

	public final void init(Context context, AttributeSet attrs) {
        Objects.requireNonNull(context, "Context cannot be null when Initialize a BannerView");
        // The tracker, the loader and Glide get the application context, while inflation still
        // uses the context passed in.
        this.mContext = context.getApplicationContext();
        tracker = new TrackingReporter(mContext);
        new Gson();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setVisibility(GONE);
        new BannerController(mContext);
        adLoader = new AdLoader(mContext,tracker);
        try {

			// Inflates into this view; if any step fails, isInitSuccess stays false.
			View view = FrameLayout.inflate(context,
					LayoutRes.viewLayout, this);

			//init imageview
			imageView = view.findViewById(IdRes.imageView);
			imageView.setOnClickListener(clickListener);
			//init webview
			webView = view.findViewById(IdRes.webView);
			
			// JavaScript, file access and DOM storage are turned on for the ad page.
			webView.getSettings().setJavaScriptEnabled(true);
	       	webView.getSettings().setAllowFileAccess(true);
	       	webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	       	webView.getSettings().setDomStorageEnabled(true);
	       	webView.setWebViewClient(webViewClient);
			webView.setVerticalScrollBarEnabled(false);
			// setMediaPlaybackRequiresUserGesture exists only from API 17, and turning it off lets
			// the page video start without a tap.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			}  
	       	
			// Page script reaches the @JavascriptInterface methods through the name adcaffejava.
			webView.addJavascriptInterface(this, "adcaffejava");
			
			//init close button
			closeButton = view.findViewById(IdRes.closeButton);
			
			//init timer button
			timerButton = view.findViewById(IdRes.timerButton);
			
			//init progress spinner
			progressSpinner = view.findViewById(IdRes.progressSpinner);
			timerText = view.findViewById(IdRes.timerText);
			progressLayout = view.findViewById(IdRes.progressLayout);

			// A failure to load the spinner image is caught here, so it does not mark init as
			// failed.
			try {
				Glide.with(mContext).load(ViewIds.spinnerImage).into(progressSpinner);

			} catch (Exception e) {
				e.printStackTrace();
			}

	        isInitSuccess = true;
        } catch (Exception e) {
          e.printStackTrace();
          isInitSuccess = false;
        }
    }
	
	private View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // Only the first click with an ad present counts; later taps do nothing.
                if(adDisplayed!=null && clickCount==0){
                	
                	clickCount++;
                      
                  	// If the loader calls back, the progress area shows with empty text and a
                  	// spinner.
                  	adLoader.handleBuyerTypeThree(adDisplayed, new AdLoader.BuyerTypeThreeListener() {
						
						@Override
						public void onBuyerTypeThreeClick() {
							progressLayout.setVisibility(View.VISIBLE);
				    		timerText.setText("");
				    		showProgressSpinner();
							
						}
						
					});
                  	
                     rewardedVideoAdListener.onClick(RewardedVideoView.this);
                }
            }catch(Exception e){
                e.printStackTrace();
                // Any failure while handling the click goes to the listener's onFail.
                rewardedVideoAdListener.onFail(e);
            }
        }
    };
	
	public WebViewClient webViewClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				
				// With no ad, false lets the WebView load the URL itself.
				if(adDisplayed==null)
					return false;
			    
				// The first intercepted URL reports a click and marks the ad as redirected.
				if(redirectCount<1 && rewardedVideoAdListener!=null) {
					rewardedVideoAdListener.onClick(RewardedVideoView.this);
					redirected = true;
				}

				redirectCount++;
			   // The flag is true only for the first URL: after the count rises to 1 it is true,
			   // and at 2 it is false. The loader's answer decides whether the WebView skips the
			   // load.
			   return  adLoader.handleUrlOverride(adDisplayed, url,redirectCount<2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Log.i("AdSdk2","ssl error");
		}
		
	};
	
	@Override
	@JavascriptInterface
	public void onPlayEnd(){
		
	}

	
	@Override
	@JavascriptInterface
	public void onReward() {
		Log.i("adsdk","onReward");
		Log.i("12222","on onReward");
		if(activity!=null){
				activity.onRewardEarned();
		}
	}

	@Override
	@JavascriptInterface
	public void showClose() {

		
		Log.i("adsdk","showClose");
			if(activity!=null){
					activity.showCloseButton();
			}

	}
	
	@JavascriptInterface
	public void startCountDownCloseButton(long tickMilliSeconds) {
		
		Log.i("adsdk","startCountDownCloseButton");

			if(activity!=null){
				activity.startCountDown(tickMilliSeconds);
			}

	}
	
	public WebView getImageWebView() {
		return webView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	@JavascriptInterface
	public void pauseVideo(){
		try {
			webView.loadUrl("javascript:pauseVideo()");

			Log.i("12222","pause web view video");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void resumeVideo(){
		try {
			// Runs the page's resumeVideoPlay(); the activity calls it from onRestart.
			webView.loadUrl("javascript:resumeVideoPlay()");
			Log.i("12222","resume web view video");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRewardedvideoAdListener(RewardedvideoAdListener rewardedvideoAdListener){
		this.rewardedVideoAdListener = rewardedvideoAdListener;
	}
	
	public RewardedvideoAdListener getRewardedvideoAdListener(){
		return this.rewardedVideoAdListener;
	}

	public TrackingReporter getTracker() {
		return tracker;
	}

	public ImageButton getCloseButton() {
		return closeButton;
	}
	
	public Button getTimerButton(){
		return timerButton;
	}

	public TrackingHelper getHelper() {
		return helper;
	}

	public void setActivity(RewardedVideoActivity activity) {
		this.activity = activity;
	}
	

	public void release(){
		
		// Clears the ad, price, counters, hint text and listener, so the next ad starts fresh.
		this.hideProgressSpinner();//Hide progress spinner

		adDisplayed = null;
		price = 0;
		clickCount = 0;
		redirectCount = 0;
		timerText.setText("");
		rewardedVideoAdListener = null;

	}

	public interface RewardedvideoAdListener {
		public void onLoaded(RewardedVideoView rewardedVideo);
		public void onClick(RewardedVideoView rewardedVideo);
		public void onShow(RewardedVideoView rewardedVideo);
		public void onFail(Exception e);
		public void onNoAdAvailable(RewardedVideoView rewardedVideo);
		public void onReward(RewardedVideoView rewardedVideo);
		public void onDismiss(RewardedVideoView rewardedVideo);
	}

	public void showPreloadedAd(String placementId){
		this.placementId = placementId;
		// One Preloader is made on first use and reused after that; placementId is kept for
		// getPlacementId.
		if(preloader==null){
			preloader = new Preloader(mContext,this);
		}
		preloader.preload(adPlacementId,placementId);
		
	}


	public String getPlacementId() {
		return placementId;
	}

}
