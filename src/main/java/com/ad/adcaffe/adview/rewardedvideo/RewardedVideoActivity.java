/*
 * Shows a rewarded ad full screen by taking the view held in the static currentView, placing it in
 * the layout's container and asking it to show its preloaded ad. The view's JavaScript bridge
 * calls onRewardEarned, showCloseButton and startCountDown, which post their work to the UI thread
 * and switch between the timer button and the close button. A CountDownTimer writes whole seconds
 * into the timer button and keeps the time left in remainingMillis, so a countdown cancelled in
 * onStop can resume in onRestart. onDestroy releases the view and clears the static field, so
 * currentView has to be set again before each launch.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.tracking.AdCaffeConstants;

import gen.app.res.IdRes;
import app.ads.res.LayoutRes;

public class RewardedVideoActivity extends Activity {

    /**
     * Created along with the activity, so it is bound to that thread's looper; its only use is to
     * schedule closeButtonRevealer.
     */
    private Handler	handler = new Handler();
	/**
	 * Static handoff: whoever starts this activity sets the view here first, and onDestroy sets it
	 * back to null.
	 */
	public static RewardedVideoView currentView;
	private CountDownTimer countDownTimer;
	/**
	 * Last millisUntilFinished seen by onTick. Zero means no countdown has ticked yet, which makes
	 * startCountDown build a fresh timer instead of resuming.
	 */
	private long remainingMillis=0;
	/**
	 * Seconds shown on the timer button when the activity stopped; closeButtonRevealer compares
	 * the current text against it.
	 */
	private int savedCountdownSeconds=0;
	/**
	 * Stops startCountDown from starting a second timer while one runs; cleared by onFinish and by
	 * each cancel.
	 */
	boolean countdownRunning = false;
    private boolean isClosing = false;
    /**
     * Makes reportVideoBreaks run at most once for this activity.
     */
    private boolean closeTracked = false;
	
	/**
	 * Back presses are swallowed, so the ad can only be left through the close button.
	 */
	@Override
	public void onBackPressed() {
		// Do Nothing Here
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activityLayout);

		try {
			currentView.setActivity(this);
			
			FrameLayout frameLayout = findViewById(IdRes.container);

			// When the displayed ad has isadm and admtype both equal to 1, the close button starts
			// hidden.
			if(currentView.getAdDisplayed().isadm == 1 && currentView.getAdDisplayed().admtype == 1){
				currentView.getCloseButton().setVisibility(View.GONE);
			}

			if(currentView!=null){
				// The listener's onDismiss is tried first, and a failure there is only printed, so
				// finishing always follows.
				currentView.getCloseButton().setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						try {
							if(currentView!=null && currentView.getRewardedvideoAdListener()!=null)
								currentView.getRewardedvideoAdListener().onDismiss(currentView);
						} catch (Exception e) {
							e.printStackTrace();
						}

						finishWithTracking();
					}
				});
				
				// A view may have only one parent, and addView throws IllegalStateException on a
				// view that still has one.
				if (currentView.getParent() != null) {
					 ((ViewGroup)currentView.getParent()).removeView(currentView);
				}
				
				frameLayout.addView(currentView);
				currentView.showPreloadedAd(currentView.getPlacementId());
			}else{

				finish();
			}
			   
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.i(AdCaffeConstants.logTag,"Failed when create RewardedVideoActivity");
			finish();
		}

		
	}	
	
	@Override
    public void onDestroy() {
        super.onDestroy();

        try {
        	// Cancelling first means no later onTick or onFinish touches a view that is about to
        	// be released.
        	if(countDownTimer!=null){
        		countDownTimer.cancel();
        		countdownRunning=false;
        	}

        	if(currentView!=null){
        		currentView.release();
        	}
        	Log.i(AdCaffeConstants.logTag,"RewardedVideoActivity Destroy");
        	// Dropping the back reference stops bridge calls from reaching this destroyed
        	// activity.
        	currentView.setActivity(null);
        	currentView = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
		
    }
	
 
	
	@Override
	public void onPause() {
		super.onPause();
	    
	}

	@Override
	public void onRestart() {
		try {
			// Resumes the page video only if a countdown has ticked and the close button is still
			// hidden.
			if(remainingMillis!=0 && currentView.getCloseButton().getVisibility()!=View.VISIBLE){
				currentView.resumeVideo();
			}

			// After a redirect, the countdown restarts from remainingMillis; for example, 7400 ms
			// left at stop resumes through the else branch of startCountDown.
			if(currentView.redirected && currentView.getCloseButton().getVisibility()!=View.VISIBLE){
				startCountDown(remainingMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onRestart();
	}
	
	@Override
    public void onResume() {
        super.onResume();

		Log.i(AdCaffeConstants.logTag,"Resume");
    }
	
	@Override
    public void onStart() {
        // Ten seconds after each start, closeButtonRevealer reveals the close button if the timer
        // text has not changed. onStop removes the callback so it cannot fire while stopped.
        handler.postDelayed(closeButtonRevealer, 10000L);
        super.onStart();
    }
	
	@Override
    public void onStop() {
		try {
			
			if(currentView!=null){
				currentView.pauseVideo();
			}

			
			if(handler!=null){
				handler.removeCallbacks(closeButtonRevealer);
			}
			
			try {
				// Keeps the shown seconds for closeButtonRevealer; if the text cannot be parsed,
				// the old value stays.
				savedCountdownSeconds = Integer.parseInt(currentView.getTimerButton().getText().toString());
			}catch(Exception e) {
				e.printStackTrace();
				Log.d("Adsdk", "RewardVidewActivity currentCountDownTimerCursor error");
			}
		
			
			// remainingMillis is left as it is, so the next startCountDown resumes rather than
			// starts over.
			if(countDownTimer!=null){
				countDownTimer.cancel();
        		countdownRunning=false;
			}
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
        super.onStop();
        Log.i(AdCaffeConstants.logTag,"RewardedVideoActivity Stop");
    }

    private void finishWithTracking() {
        // Reports breaks once, then finishes whether or not the report ran.
        if (!isClosing && !closeTracked) {
            closeTracked = true;
            if(currentView!=null)
            	currentView.getTracker().reportVideoBreaks(currentView.getAdDisplayed());
        }
        finish();
    }
	
	public void onRewardEarned() {
		// Set on the calling thread before posting, so a timer's onFinish that sees it set will
		// not grant the reward again.
		if(currentView!=null)
		currentView.rewarded = true;

		// Bridge calls come in on the WebView's JavaScript thread, and views may only be touched
		// on the UI thread. The reward is reported and passed to the listener, then the timer
		// gives way to the close button.
		runOnUiThread(new Runnable() {
		     public void run() {
		    	
		 		try {
					currentView.getTracker().reportVideoReward(currentView.getAdDisplayed());
					currentView.getRewardedvideoAdListener().onReward(currentView);
					currentView.getCloseButton().setVisibility(View.VISIBLE);
					currentView.getTimerButton().setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(AdCaffeConstants.logTag,"Failed to get Reward. Ad error");
				}
		    	
		     }
		});

	}
	
	public void showCloseButton() {

		runOnUiThread(new Runnable() {
		     public void run() {
		    	
		    	 currentView.getCloseButton().setVisibility(View.VISIBLE);
		     }
		});

	}
	
	public void startCountDown(final long tickMilliSeconds) {

		runOnUiThread(new Runnable() {
		     public void run() {
		    	    try {
		    	    	
		    	    	// A call made while a countdown runs is ignored.
		    	    	if(countdownRunning==true)
		    	    		return;
		    	    	
		    	    	countdownRunning = true;
		    	    	
		     		 	currentView.getCloseButton().setVisibility(View.GONE);
		     		 	currentView.getTimerButton().setVisibility(View.VISIBLE);
		     		 	
		     		 	// Shows whole seconds, so 15000 ms first reads "15".
		     		 	currentView.getTimerButton().setText(""+tickMilliSeconds/1000);
		     		 	
		     		 Log.i("adsdk","on timer start "+tickMilliSeconds);
		     		 	
		     			// A fresh timer counts down tickMilliSeconds in 1000 ms steps. When
		     			// resuming, the argument only sets the first text, and the timer instead
		     			// runs remainingMillis plus 1000: 7400 ms left gives an 8400 ms timer
		     			// whose first tick shows 8.
		     			if(remainingMillis==0){
		         			countDownTimer = new CountDownTimer(tickMilliSeconds, 1000) {
		         				public void onFinish(){
		         					try {
		         						Log.i("adsdk","on finish ");
		             					currentView.getTimerButton().setVisibility(View.GONE);
		                 				currentView.getCloseButton().setVisibility(View.VISIBLE);
		                 				countdownRunning = false; 
		                 				// The reward is granted here only for an ad that
		                 				// redirected and has not yet rewarded.
		                 				if(currentView.redirected && !currentView.rewarded)
		                 				onRewardEarned();
									} catch (Exception e) {
										e.printStackTrace();
									}

		         				}
								public void onTick(long millisUntilFinished) {
		         			    	try {
										currentView.getTimerButton().setText(""+millisUntilFinished/1000);
		         			    		remainingMillis = millisUntilFinished;
									} catch (Exception e) {
										
										e.printStackTrace();
									}
		         			    }
		         			}.start();
		         			
		         			}else{
		         			
		         			// Resume from where the previous countdown stopped
		         			countDownTimer = new CountDownTimer(remainingMillis+1000, 1000) {
		         				public void onFinish(){
		         					try {
		         						Log.i("adsdk","on finish ");
		             					currentView.getTimerButton().setVisibility(View.GONE);
		                 				currentView.getCloseButton().setVisibility(View.VISIBLE);
		                 				countdownRunning = false;
		                 				if(currentView.redirected && !currentView.rewarded)
		                     				onRewardEarned();
									} catch (Exception e) {
										e.printStackTrace();
									}

		         				}
								public void onTick(long millisUntilFinished) {
		         			    	try {
		         			    		currentView.getTimerButton().setText(""+millisUntilFinished/1000);
		         			    		remainingMillis = millisUntilFinished;
									} catch (Exception e) {
										
										e.printStackTrace();
									}
		         			    }
		         			}.start();
		         			
		         			}	
		    	    	
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	    
		     }
		});

	}

	// Shows the close button when the countdown has not moved since the activity was last stopped
	private Runnable closeButtonRevealer = new Runnable() {

		// Checks are skipped once the close button is visible; otherwise the close button appears
		// only if the parsed timer seconds still equal savedCountdownSeconds.
		public void run() {
			if (currentView != null
					&& currentView.getCloseButton().getVisibility() != View.VISIBLE){
				if(Integer.parseInt(currentView.getTimerButton().getText().toString()) == savedCountdownSeconds) {
				
				currentView.getCloseButton().setVisibility(View.VISIBLE);
				}
				
			}
		}
	};

}
