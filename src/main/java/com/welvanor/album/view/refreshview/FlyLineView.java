/*
 * Animates ten thin copies of a bitmap falling down the view as streaks. Each FlyItem owns a
 * ValueAnimator that moves its rectangle's top from -flyDistance to viewHeight over 300 ms and
 * invalidates the view on every frame; onDraw then stretches the bitmap into each item's
 * rectangle. Items are created at the first onSizeChanged, because their animator ranges need the
 * measured size. startLines starts items that are not running, while stopLines only asks each item
 * to halt after its current fall, through a Handler message that clears its repeat flag.
 */
package com.welvanor.album.view.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cherry.cn.R;

import java.util.ArrayList;
import java.util.List;

public class FlyLineView extends View {
    /**
     * Stays empty until the first size change, so startLines, stopLines and onDraw do nothing
     * before layout.
     */
    public List<FlyItem> lines = new ArrayList<>();
    public float viewWidth;
    public float viewHeight;
    public Bitmap bitmap;
    public Paint paint;

    // 线条长度
    public int flyDistance;
    /**
     * Horizontal width in pixels of each streak's rectangle, read on every animation frame.
     */
    public int lineWidth;

    public FlyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public FlyLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    public final void initBitmap() {
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.daily_news_refresh_line);
    }

    /**
     * Adds ten items to lines; onSizeChanged calls it only while lines is empty. It needs
     * viewWidth, viewHeight and flyDistance set first, because each animator's range is fixed when
     * it is created (onSizeChanged updates it later). The start delay is random in 0–300 ms and x
     * is random in [0, viewWidth).
     */
    public final void createLines() {
        for (int i = 0; i < 10; i++) {
            FlyItem flyItem = new FlyItem();
            flyItem.setStartDelay((long) (Math.random() * 300));
            flyItem.setX((int) (Math.random() * viewWidth));
            flyItem.prepare();

            lines.add(flyItem);
        }
    }

    public void startLines() {
        for (FlyItem line : lines) {
            // Items still flagged as running are skipped, so calling this again does not restart
            // an animator partway through a fall.
            if (!line.isRunning()) {
                line.start();
            }
        }
    }

    public void stopLines() {
        for (FlyItem line : lines) {
            // Only a message is posted, so each streak finishes its current pass before its
            // animator stops restarting.
            line.stop();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FlyItem flyItem : lines) {
            // A null source rectangle draws the whole bitmap scaled into the item's rectangle, for
            // example 3 px wide and flyDistance tall.
            canvas.drawBitmap(bitmap, null, flyItem.getRect(), paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // For a 240 px tall view this gives 200 px streaks: each starts with its top at -200,
        // entirely above the view, and ends with its top at 240, just past the bottom.
        flyDistance = (int) (viewHeight / 1.2f);
        lineWidth = 3;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Running createLines only while the list is empty keeps the count at ten across repeated
        // size changes.
        if (lines.isEmpty()) {
            createLines();
        } else {
            // A later resize keeps the ten items and gives them the new ranges.
            for (FlyItem line : lines) {
                line.setX((int) (Math.random() * viewWidth));
                line.getAnimator().setFloatValues(-flyDistance, viewHeight);
            }
        }
    }

    public class FlyItem {
        public ValueAnimator animator;
        public RectF rect = new RectF();
        // x坐标>=0
        public int x;
        public long startDelay;
        public boolean repeat = true;
        public boolean running = false;
        /**
         * A Handler built with no arguments is bound to the current thread's Looper; message 1
         * clears repeat, so the end listener lets the animator stop.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    setRepeat(false);
                }
            }
        };

        public final void createAnimator() {
            animator = ValueAnimator.ofFloat(-flyDistance, viewHeight);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // While repeat is true the same animator starts again each time it ends,
                    // making an endless loop; otherwise the item is marked idle so a later
                    // startLines can start it again.
                    if (repeat) {
                        getAnimator().start();
                    } else {
                        setRunning(false);
                    }
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is the rectangle's top: vertically the rectangle spans
                    // value to value + flyDistance, and horizontally x to x + lineWidth.
                    float value = (float) animation.getAnimatedValue();
                    getRect().set(getX(), value, getX()
                                    + lineWidth,
                            value + flyDistance);
                    invalidate();
                }
            });
            // The delay is copied from the field here, so setStartDelay must be called before
            // prepare; later changes to the field do not reach the animator.
            animator.setStartDelay(startDelay);
            animator.setDuration(300);
        }

        private void prepare() {
            createAnimator();
        }

        /**
         * Marks the item running and resets repeat so an item stopped earlier loops again.
         */
        public final void start() {
            running = true;
            repeat = true;
            animator.start();
        }

        public final void stop() {
            handler.sendEmptyMessage(1);
        }

        public ValueAnimator getAnimator() {
            return animator;
        }

        public boolean isRepeat() {
            return repeat;
        }

        public boolean setRepeat(boolean repeat) {
            this.repeat = repeat;
            return repeat;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean setRunning(boolean running) {
            this.running = running;
            return running;
        }

        public int getX() {
            return x;
        }

        public int setX(int x) {
            this.x = x;
            return x;
        }

        public RectF getRect() {
            return rect;
        }

        public long setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return startDelay;
        }
    }
}
