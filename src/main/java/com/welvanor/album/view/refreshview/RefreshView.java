/*
 * Pull-to-refresh container that expects a header at child 0, inserted by the constructor, and a
 * NestedScrollView at child 1. dispatchTouchEvent turns vertical drags made while the content is
 * at its top into moveContent calls that shift both children by offsetY. Releasing past
 * headerHeight starts a refresh and calls the listener. stopRefresh and resetHeaderHeight animate
 * offsetY through smoothScrollOffset, which steps a Scroller using posted runnables. A one-time
 * global layout listener picks up the content view, sets refreshThreshold and fires an automatic
 * refresh. onLayout places both children shifted by offsetY.
 */
package com.welvanor.album.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import app.view.state.ViewState;
import app.helper.DensityUtils;
import app.helper.NetworkUtils;

public class RefreshView extends LinearLayout {

    /**
     * Raw screen coordinates of the previous touch event; reset to -1 when a gesture ends.
     */
    public int lastY = -1;
    public int lastX = -1;
    /**
     * Largest offset that a downward drag may still push past; set to 1.3 × the header's height on
     * the first layout.
     */
    public int refreshThreshold;

    /**
     * Most recent MOVE event; the synthetic DOWN and CANCEL events copy their times and position
     * from it.
     */
    public MotionEvent lastEvent;
    public boolean pullRefreshing = false;
    /**
     * cancelSent and downSent each clear the other, so children get at most one synthetic CANCEL
     * or DOWN before the drag changes direction.
     */
    public boolean cancelSent = false;
    public boolean downSent = false;
    public boolean horizontalMove = false;

    public RefreshViewHeader header;

    /**
     * While this is REFRESHING, dispatchTouchEvent refuses every touch, including for the
     * children.
     */
    public ViewState state = null;
    public RefreshListener refreshListener;
    public boolean autoRefresh = false;
    public int headerHeight;
    public boolean refreshable = true;
    public int touchSlop;
    public int startY;
    public boolean dragStarted = false;

    //header 偏移量
    public int offsetY;
    public NestedScrollView contentView;

    /**
     * Set by stopRefresh; it blocks drags and makes a finished scroll animation continue back to
     * offset 0, and it is cleared once the offset reaches 0.
     */
    public boolean completing = false;

    public Scroller scroller;

    private void updateHeaderHeight() {
        if (header != null) {
            headerHeight = header.getHeaderHeight();
        }
    }

    public RefreshView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * The second argument is the scroll duration in ms. On each posted frame the scroller's
     * current Y minus offsetY is passed to moveContent, so the applied moves add up to the
     * requested delta. For example, from offsetY 150 a call with -150 and 200 ms goes from 150 to
     * 0 over 200 ms.
     */
    public void smoothScrollOffset(final int offsetY, int delay) {
        scroller.startScroll(0, this.offsetY, 0, offsetY, delay);
        post(new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    int lastY = RefreshView.this.offsetY;
                    int currY = scroller.getCurrY();
                    int offset = currY - lastY;
                    moveContent(offset);
                    Log.d("RefreshView", "currentY=" + currY + "; offsetY=" + RefreshView.this.offsetY);
                    post(this);
                } else {
                    int currY = scroller.getCurrY();
                    if (RefreshView.this.offsetY == 0) {
                        completing = false;
                    } else if (completing && !pullRefreshing) {
                        // currY is where the scroller stopped; if it is not 0 after a refresh has
                        // finished, the remaining distance is scrolled back to reach 0.
                        smoothScrollOffset(-currY, DensityUtils.computeScrollDuration(currY, RefreshView.this.getHeight()));
                    }
                }
            }
        });
    }

    /**
     * Acts only during a refresh. It scrolls up by the header height right away, then clears
     * pullRefreshing after 2000 ms when a network is available or 200 ms otherwise, and returns to
     * 0 if completing is still set.
     */
    public void stopRefresh() {
        Log.d("RefreshView", "stopRefresh pullRefreshing=" + pullRefreshing);
        if (pullRefreshing) {
            completing = true;
            header.onRefreshComplete();
            state = ViewState.STATE_COMPLETE;
            smoothScrollOffset(-header.getHeaderHeight(), 200);
            postDelayed(new Runnable() {
                public void run() {
                    pullRefreshing = false;
                    if (completing) {
                        resetHeaderHeight();
                    }
                }
            }, NetworkUtils.isNetworkAvailable(getContext()) ? 2000 : 200);
        }
    }

    /**
     * While refreshing, the target offset is headerHeight; otherwise it is 0. For example, while
     * refreshing with offsetY 180 and headerHeight 120 it scrolls by -60; when not refreshing with
     * offsetY 80 it scrolls by -80.
     */
    public final void resetHeaderHeight() {
        float currentTopMargin = offsetY;
        // While refreshing, an offset at or below headerHeight is left where it is.
        if (pullRefreshing && (currentTopMargin <= headerHeight || currentTopMargin == 0)) {
            return;
        }
        int finalTopMargin;
        if (pullRefreshing) {
            finalTopMargin = (int) (headerHeight - currentTopMargin);
        } else {
            finalTopMargin = (int) (0 - currentTopMargin);
        }

        smoothScrollOffset(finalTopMargin, DensityUtils.computeScrollDuration(finalTopMargin, RefreshView.this.getHeight()));
        Log.d("RefreshView", "resetHeaderHeight offsetY=" + finalTopMargin);
    }

    /**
     * The header visuals change only when the offset crosses headerHeight and no refresh is
     * running; the state checks keep the header calls from repeating on every frame.
     */
    public final void moveHeader(int offsetY) {
        moveContent(offsetY);
        if (!pullRefreshing) {
            if (this.offsetY > headerHeight) {
                if (state == ViewState.STATE_READY) {
                    return;
                }
                header.showRocketViewAgain();
                state = ViewState.STATE_READY;
            } else {
                if (state == ViewState.STATE_NORMAL) {
                    return;
                }
                header.showRocketView();
                state = ViewState.STATE_NORMAL;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (state == ViewState.STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelSent = false;
                downSent = false;
                lastY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                startY = lastY;

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a pull beyond headerHeight starts a refresh unless one is running or
                // completing; resetHeaderHeight then settles the offset either way.
                if (isPulling()) {
                    if (!completing && !pullRefreshing && offsetY > headerHeight) {
                        pullRefreshing = true;
                        header.showShadow();
                        state = ViewState.STATE_REFRESHING;
                        if (refreshListener != null) {
                            refreshListener.onRefresh(true);
                        }
                    }
                    resetHeaderHeight();
                }
                lastY = -1;
                lastX = -1;
                startY = 0;
                dragStarted = false;
                horizontalMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                lastEvent = event;
                // lastEvent is stored even when the move is ignored, so synthetic events always
                // use the latest position.
                if (completing || !isEnabled()) {
                    break;
                }

                int currentY = (int) event.getRawY();
                int currentX = (int) event.getRawX();
                int dy = currentY - lastY;
                int dx = currentX - lastX;
                lastY = currentY;
                lastX = currentX;
                // Until the finger has moved touchSlop pixels vertically from the down point
                // nothing happens; after that, every move counts until release.
                if (Math.abs(currentY - startY) < touchSlop && !dragStarted) {
                    break;
                }
                dragStarted = true;
                // A horizontal lock can only start while the header is hidden, and once set it
                // hands the rest of the gesture to the children.
                if (!horizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && offsetY == 0) {
                    horizontalMove = true;
                }
                if (horizontalMove) {
                    break;
                }
                // Downward pulls stop taking effect past refreshThreshold, but upward moves are
                // still handled.
                if (dy > 0 && offsetY > refreshThreshold) {
                    break;
                }

                // Adds resistance: a 30 px finger move becomes 20 px of offset, and the cast
                // truncates, so a 1 px move becomes 0.
                int newY = (int) (dy / 1.5f);
                // The header follows the drag when the content is at its top and the finger pulls
                // down, or pushes up while the header is showing; children get a CANCEL so they
                // drop the gesture.
                if (isAtTop() && (newY > 0 || (newY < 0 && isPulling()))) {
                    sendCancelEvent();
                    // Moving up stops at offset 0, however far the finger went.
                    moveHeader(Math.max(newY, -offsetY));
                } else if (newY != 0 && isAtTop() && !isPulling() && Math.abs(newY) > 0) {
                    // Pushing up at the top with the header hidden gives children a fresh DOWN, so
                    // the content can scroll from here.
                    sendDownEvent();
                }
                break;

            default:
                break;
        }
        // Every event not refused above also goes through normal dispatch to the children.
        return super.dispatchTouchEvent(event);
    }

    public final void initView() {
        setClickable(true);
        setLongClickable(true);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        initListeners();
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void initHeaderState() {
        if (header == null) {
            return;
        }
        header.show();
    }

    /**
     * The header is created only once and inserted as child 0; addHeader returns if it is already
     * a child and otherwise detaches it from any other parent first.
     */
    public final void initHeader() {
        if (header == null) {
            header = new RefreshViewHeader(getContext());
        }
        addHeader();
    }

    public final void addHeader() {
        if (indexOfChild(header) != -1) {
            return;
        }
        removeFromParent(header);
        addView(header, 0);
        initHeaderState();
    }

    public final void removeFromParent(@Nullable View view) {
        if (view == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
    }

    public final void initListeners() {
        initHeader();
        // Runs only on the first layout pass, because it removes itself. Child 1 must be a
        // NestedScrollView or the cast fails, and contentView stays null until this runs, although
        // moveContent and isAtTop use it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoRefresh = true;
                if (refreshable) {
                    checkAutoRefresh();
                }
                updateRefreshThreshold();
                contentView = (NestedScrollView) RefreshView.this.getChildAt(1);
                contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                removeLayoutListener(this);
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void updateRefreshThreshold() {
        // For example, a header 100 px tall gives a threshold of 130 px.
        int extra = (int) (header.getHeight() * 0.3f);
        refreshThreshold = header.getHeight() + extra;
    }

    /**
     * Returns unless the header is hidden, no refresh is running and the view is enabled; the
     * listener is then told false (not user-triggered) without moving the header or setting
     * pullRefreshing.
     */
    public void checkAutoRefresh() {
        if (offsetY != 0 || pullRefreshing || !isEnabled()) {
            return;
        }
        if (autoRefresh) {
            refreshable = false;
            pullRefreshing = false;
            if (refreshListener != null) {
                refreshListener.onRefresh(false);
            }

        } else {
            refreshable = true;
        }
    }

    /**
     * Builds a DOWN at the last move's position so the children start a new gesture; dragStarted
     * is reset so the touchSlop check applies again.
     */
    public final void sendDownEvent() {
        if (downSent) {
            return;
        }
        Log.d("RefreshView", "sendDownEvent");
        cancelSent = false;
        downSent = true;
        dragStarted = false;
        MotionEvent last = lastEvent;
        if (last == null) {
            return;
        }
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(),
                last.getY(), last.getMetaState());
        dispatchTouchEventSuper(e);
    }

    public final void sendCancelEvent() {
        if (cancelSent) {
            return;
        }
        Log.d("RefreshView", "sendCancelEvent");
        cancelSent = true;
        downSent = false;
        MotionEvent last = lastEvent;
        // lastEvent must be non-null here; the only caller runs during ACTION_MOVE after storing
        // it.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(),
                last.getY(), last.getMetaState());
        dispatchTouchEventSuper(e);
    }

    public void dispatchTouchEventSuper(MotionEvent e) {
        super.dispatchTouchEvent(e);
    }

    public boolean isPulling() {
        return offsetY > 0;
    }

    /**
     * The offset accumulates and both views shift by the same amount; the header scale is offset /
     * headerHeight, for example 60 / 120 = 0.5, and is set only when a listener exists and a
     * refresh is running or the content is at its top.
     */
    public void moveContent(int offsetY) {
        this.offsetY += offsetY;
        header.offsetTopAndBottom(offsetY);
        contentView.offsetTopAndBottom(offsetY);
        ViewCompat.postInvalidateOnAnimation(this);
        if (refreshListener != null && (pullRefreshing || isAtTop())) {
            double scale = this.offsetY * 1.0 / headerHeight;
            header.setScale(scale);
        }
    }

    public boolean isAtTop() {
        return !contentView.canScrollVertically(-1) && contentView.getScrollY() <= 0;
    }

    public void setRefreshViewListener(RefreshListener viewListener) {
        this.refreshListener = viewListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets an exact width equal to this width minus its margins and the padding,
        // and a height from its own layout params; this view takes the full spec sizes, and
        // headerHeight is read afterwards from the measured header.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int paddingTop, paddingBottom;
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize
                    - layoutParams.leftMargin - layoutParams.rightMargin
                    - paddingLeft - paddingRight, MeasureSpec.EXACTLY);

            final int childHeightMeasureSpec = getChildMeasureSpec(
                    heightMeasureSpec, paddingTop + paddingBottom
                            + layoutParams.topMargin
                            + layoutParams.bottomMargin, layoutParams.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);

        updateHeaderHeight();

    }

    public void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("RefreshView", "onLayout offsetY=" + offsetY);
        try {
        final int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
            Log.i("zqtest", "childCount = " + childCount);
        // Children are stacked downward from the top padding, all shifted by offsetY.
        int currentY = getPaddingTop() + offsetY;
        int layoutHeight = 0;
        for (int i = 0; i < childCount; i++)
        {
            final View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int top = lp.topMargin;
            int bottom = lp.bottomMargin;
            int left = lp.leftMargin + paddingLeft;
            currentY += top;
            int childWidth = child.getMeasuredWidth();
            if (child.getVisibility() != View.GONE)
            {
                if (i == 0)
                {
                    // The header is placed headerHeight above the running Y. If its measured
                    // height equals headerHeight, layoutHeight is 0: the header sits from -120 to
                    // 0 for a 120 px header, and the content starts at 0.
                    layoutHeight = child.getMeasuredHeight() - headerHeight;
                    child.layout(left, currentY - headerHeight, left
                                    + childWidth, currentY
                                    + layoutHeight);
                    currentY += layoutHeight;
                } else if (i == 1)
                {
                    // 第二个子View为内容区域，高度减去第一个子View多出的高度
                    int height = child.getMeasuredHeight() - layoutHeight;
                    child.layout(left, currentY, left + childWidth,
                                    currentY + height);
                    currentY += height + bottom;
                }
            }
        }
        } catch (Exception e) {
            // Any exception during layout is printed rather than propagated.
            e.printStackTrace();
        }
    }

    public interface RefreshListener {
        void onRefresh(boolean isManual);
    }
}
