/*
 * Hosts a prepared InterstitialView full screen; the caller hands the view over through the static
 * currentView field before starting the activity. onCreate attaches the view to this activity,
 * moves it into the ad container and shows the preloaded ad for its placement. The close button, a
 * countdown and a delayed fallback decide when the user can leave. trackAndFinish reports at most
 * one dismiss before finishing. onStop pauses video, onRestart resumes it, and onDestroy releases
 * the view and clears the static reference.
 */
package com.ad.adcaffe.adview.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcaffe.Model.Ad;

import ad.tracking.AdCaffeConstants;

import app.ads.res.AdScreenIds;
import app.ads.res.LayoutRes;

public class InterstitialActivity extends Activity {

  /**
   * Static so it can be set before this activity exists; cleared in onDestroy, so each showing
   * needs it set again.
   */
  public static InterstitialView currentView;
  public CountDownTimer timer;
  public boolean timerCancelled;
  /**
   * Keeps a second close tap, or a later trackAndFinish, from reporting the dismiss again.
   */
  public boolean dismissTracked;

  public final void trackAndFinish() {
    try {
      // notify dismiss
      if (currentView != null) {
        Ad ad = currentView.getAdDisplayed();
        // No dismiss is reported once cancelCountdown has run.
        if (!timerCancelled && !dismissTracked) {
          dismissTracked = true;
          currentView.getTracker().trackDismiss(ad);
        }
      }
    } catch (Exception exp) {
      exp.printStackTrace();
    }

    this.finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.interstitialActivity);

    try {
      if (currentView != null) {
        currentView.setActivity(this);
      } else {
        finish();
      }

      FrameLayout layout = findViewById(AdScreenIds.adContainer);
      // An ad with isadm and admtype both 1 starts with the close button hidden; the countdown or
      // the delayed task in onResume reveals it later.
      if (currentView.getAdDisplayed().isadm == 1
          && (currentView.getAdDisplayed().admtype == 1)) {
        currentView.getCloseButton().setVisibility(View.INVISIBLE);
      } else {
        currentView.getCloseButton().setVisibility(View.VISIBLE);
      }

      if (currentView != null) {
        currentView.getCloseButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            try {
              // The listener hears about the dismiss before tracking and finishing happen in
              // closeAd.
              if (currentView.getInterstitialAdListener() != null) {
                currentView.getInterstitialAdListener().onDismiss(currentView);
              }
            } catch (Exception exp) {
              exp.printStackTrace();
            }

            InterstitialActivity.closeAd(InterstitialActivity.this);
          }
        });

        // A view may have only one parent, and addView throws for a view that is still attached
        // elsewhere, so any earlier container lets go first.
        if (currentView.getParent() != null) {
          ((ViewGroup) currentView.getParent()).removeView(currentView);
        }

        layout.addView(currentView);
        // Called only after the view is inside this activity's layout.
        currentView.showPreloadedAd(currentView.getPlacementId());
      } else {
        finish();
      }
    } catch (Exception exp) {
      exp.printStackTrace();
      finish();
    }
  }

  public static void closeAd(InterstitialActivity activity) {
    activity.trackAndFinish();
  }

  // Back is ignored while the ad is shown
  @Override public void onBackPressed() {
  }

  @Override public void onDestroy() {
    super.onDestroy();

    try {
      if (timer != null) {
        timer.cancel();
      }

      if (currentView != null) {
        currentView.release();
      }
      Log.i(AdCaffeConstants.logTag, "InterstitialActivity Destroy");

      currentView.setActivity(null);
      currentView = null;
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onRestart() {
    try {
      // Video is resumed only for ads with isadm equal to 1, undoing the pause made in onStop.
      if (currentView.getAdDisplayed().isadm == 1) {
        currentView.resumeVideo();
      }
    } catch (Exception exp) {
      exp.printStackTrace();
    }
    super.onRestart();
  }

  @Override public void onResume() {
    // Show the close button after 10 seconds at the latest
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (currentView != null) {
          if (currentView.getCloseButton().getVisibility() != View.VISIBLE) {
            currentView.getCloseButton().setVisibility(View.VISIBLE);
          }
        }
      }
    }, 1000 * 10);

    super.onResume();
    Log.i(AdCaffeConstants.logTag, "Resume");
  }

  @Override public void onStop() {
    try {
      if (currentView != null) {
        currentView.pauseVideo();
      }
    } catch (Exception exp) {
      exp.printStackTrace();
    }
    super.onStop();
    Log.i(AdCaffeConstants.logTag, "InterstitialActivity Stop");
  }

  public void cancelCountdown() {
    // Posted with runOnUiThread so that callers on other threads can use this; the same holds for
    // the two methods below.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        timerCancelled = true;
        if (timer != null) {
          timer.cancel();
        }
      }
    });
  }

  public void showCloseButton() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        try {
          currentView.getCloseButton().setVisibility(View.VISIBLE);
        } catch (Exception exp) {
          exp.printStackTrace();
        }
      }
    });
  }

  /**
   * Hides close and shows the remaining whole seconds, ticking once per second; when the timer
   * finishes, the number disappears and close returns.
   */
  public void startCountdown(final long duration) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        try {
          currentView.getCloseButton().setVisibility(View.GONE);

          currentView.getTimerButton().setVisibility(View.VISIBLE);
          // Integer division truncates; for example, a duration of 5500 ms first shows "5".
          currentView.getTimerButton().setText("" + (duration / 1000));

          Log.i("adcaffe", "on timer start " + duration);
          timer = new CountDownTimer(duration, 1000) {

            @Override public void onFinish() {
              Log.i("adcaffe", "on finish ");

              currentView.getTimerButton().setVisibility(View.GONE);
              currentView.getCloseButton().setVisibility(View.VISIBLE);
            }

            @Override public void onTick(long millisUntilFinished) {
              // For example, 3999 ms remaining displays "3".
              currentView.getTimerButton().setText("" + (millisUntilFinished / 1000));
            }
          }.start();
        } catch (Exception exp) {
          exp.printStackTrace();
        }
      }
    });
  }
}
