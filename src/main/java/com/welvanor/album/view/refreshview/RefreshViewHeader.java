/*
 * Drives the rocket header of a pull-to-refresh view: a rocket image, its shadow and a line
 * animation. As the pull changes, setScale resizes the rocket; once showShadow has run, it also
 * fades and scales the shadow and starts a bobbing loop when the scale reaches exactly 1. The loop
 * runs on the handler: every animDuration ms it replays two short up-and-down animators while
 * refreshing is true. After onRefreshComplete clears the flag, the next tick launches the rocket
 * upward instead and resets the state for the next pull. startRefreshing must assign the animators
 * before the handler's first tick uses them.
 */
package com.welvanor.album.view.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cherry.cn.R;

public class RefreshViewHeader extends LinearLayout {
    public ImageView rocketView;
    public ImageView rocketShadowView;
    public boolean shadowShown = false;
    public boolean refreshing;
    public FlyLineView flyLineView;
    public ObjectAnimator rocketAnimator;
    public ObjectAnimator shadowAnimator;

    /**
     * Static, so every header shares it; it is both the length of one bob and the loop period, so
     * each tick starts a new bob just as the last one ends.
     */
    public static long animDuration = 600;
    /**
     * A value of 0 means no scale has been recorded yet; launchRocket resets it to 0.
     */
    public double initialScale;


    public RefreshViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RefreshViewHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshViewHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only meaningful after the view has been measured; it is 0 before then.
     */
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    /**
     * Every constructor calls this, so the three view fields are set before any other method can
     * use them.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_refreshview_header_layout, this);
        rocketView = findViewById(R.id.header_rocket);
        rocketShadowView = findViewById(R.id.header_rocket_shadow);
        flyLineView = findViewById(R.id.fly_line);
    }

    /**
     * The rocket always follows the scale; the shadow follows it only after showShadow has set
     * shadowShown.
     */
    public void setScale(double scale) {
        rocketView.setScaleX((float) scale);
        rocketView.setScaleY((float) scale);

        if (shadowShown) {
            if (initialScale == 0) {
                initialScale = scale;
            }
            // Alpha runs from 0 at the first recorded scale to 1 at scale 1, e.g. with
            // initialScale 1.5, a scale of 1.25 gives 1 - 0.25 / 0.5 = 0.5.
            double scaleDelta = (scale - 1f);
            rocketShadowView.setAlpha((float) (1 - scaleDelta / (initialScale - 1f)));
            rocketShadowView.setScaleX((float) scale);
            rocketShadowView.setScaleY((float) scale);
            // The bobbing loop starts only when the scale is exactly 1 and no loop tick is
            // pending, so a repeated scale of 1 starts no second loop.
            if (scale == 1 && !handler.hasMessages(0)) {
                startRefreshing();
            }
        }
    }

    /**
     * Does not stop the loop directly; the next handler tick sees refreshing false and calls
     * launchRocket.
     */
    public void onRefreshComplete() {
        flyLineView.stopLines();
        refreshing = false;
    }

    public void showRocketView() {
        rocketView.setVisibility(VISIBLE);
    }

    public void showRocketViewAgain() {
        rocketView.setVisibility(VISIBLE);
    }

    /**
     * The shadow starts fully transparent so setScale can fade it in; setting refreshing here
     * keeps the loop bobbing once it starts.
     */
    public void showShadow() {
        rocketShadowView.setVisibility(VISIBLE);
        rocketShadowView.setAlpha(0f);
        shadowShown = true;
        refreshing = true;
    }

    public final void launchRocket() {
        // Rocket and shadow rise 300 px together over 600 ms, speeding up as they go.
        ObjectAnimator launchAnimator = ObjectAnimator.ofFloat(rocketView, "translationY", 0, -300);
        ObjectAnimator launchShadowAnimator = ObjectAnimator.ofFloat(rocketShadowView, "translationY", 0, -300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(launchAnimator, launchShadowAnimator);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the launch offset and hides both views, then clears shadowShown and
                // initialScale so the next pull records a fresh starting scale.
                rocketView.setTranslationY(0);
                rocketView.setVisibility(View.GONE);
                rocketShadowView.setTranslationY(0);
                rocketShadowView.setVisibility(View.GONE);
                shadowShown = false;
                initialScale = 0;
            }
        });
        set.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view; message
     * 0 is the only one handled, one per loop tick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (refreshing) {
                    rocketAnimator.start();
                    shadowAnimator.start();
                    handler.sendEmptyMessageDelayed(0, animDuration);
                } else {
                    launchRocket();
                }
            }
        }
    };

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop with the view, which would otherwise keep it alive while refreshing.
        handler.removeMessages(0);
    }

    public final void startRefreshing() {
        // Each bob moves 30 px down and back to the starting position.
        rocketAnimator = ObjectAnimator.ofFloat(rocketView, "translationY", 0, 30, 0);
        shadowAnimator = ObjectAnimator.ofFloat(rocketShadowView, "translationY", 0, 30, 0);

        rocketAnimator.setInterpolator(new LinearInterpolator());
        rocketAnimator.setDuration(animDuration);
        shadowAnimator.setInterpolator(new LinearInterpolator());
        shadowAnimator.setDuration(animDuration);

        flyLineView.startLines();

        // The first tick runs right away; each tick then schedules the next.
        handler.sendEmptyMessage(0);
    }
}
