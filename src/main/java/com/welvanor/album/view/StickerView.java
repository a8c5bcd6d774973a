/*
 * Keeps stickers in a map keyed by an increasing counter and turns touches into edits of one
 * selected sticker. ACTION_DOWN picks the sticker and the gesture mode, ACTION_MOVE applies that
 * mode using the previous touch point, and ACTION_UP or ACTION_CANCEL ends the gesture. Selecting
 * another sticker clears isShow on the old one. addBitImage needs the view's size, so a bitmap
 * given earlier waits in pending until onSizeChanged.
 */
package com.welvanor.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;

import app.sticker.Sticker;

/**
 * Holds Sticker items, drawn in insertion order over the image below. A touch on a sticker
 * moves it; on its rotate icon it rotates and scales it; on its mirror icon it mirrors it; on its
 * replace icon it reports to the OnReplaceListener.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;

    /**
     * Keys start at 1 and are never reused, since clear leaves nextKey as it is; insertion order
     * is both the drawing order and the hit-test order.
     */
    public LinkedHashMap<Integer, Sticker> bank = new LinkedHashMap<>();
    public int nextKey = 0;
    public Sticker current;
    public int mode = MODE_NONE;
    public float lastX;
    public float lastY;
    /**
     * Called on ACTION_DOWN over the replace icon of a sticker that already had isShow set.
     */
    public OnReplaceListener replaceListener;
    /** A sticker given before the view had a size; added once it has one. */
    public Bitmap pending;

    public interface OnReplaceListener {
        void onReplace(Sticker sticker);
    }

    public StickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedHashMap<Integer, Sticker> getBank() {
        return bank;
    }

    public void setOnReplaceListener(OnReplaceListener listener) {
        this.replaceListener = listener;
    }

    /** Adds a sticker centred in the view, kept inside its bounds. */
    public void addBitImage(Bitmap bitmap) {
        // Before layout the width is 0 and there are no bounds to fit into; only the latest early
        // bitmap is kept, so a second one replaces the first.
        if (getWidth() == 0) {
            pending = bitmap;
            return;
        }
        Sticker sticker = new Sticker(getContext());
        sticker.setup(bitmap, this, new RectF(0, 0, getWidth(), getHeight()));
        if (current != null) {
            current.isShow = false;
        }
        bank.put(++nextKey, sticker);
        current = sticker;
        invalidate();
    }

    public void clear() {
        pending = null;
        bank.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // pending is cleared before the call, and getWidth now equals w, so addBitImage adds the
        // sticker instead of parking it again.
        if (pending != null && w > 0) {
            Bitmap bitmap = pending;
            pending = null;
            addBitImage(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : bank.values()) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                // The topmost sticker under the finger wins: the last one in insertion order.
                Sticker hit = null;
                for (Sticker sticker : bank.values()) {
                    // By operator precedence this is (isShow and on an icon) or inside the image:
                    // icon areas count only for a sticker with isShow set, the image area for
                    // every sticker.
                    if (sticker.isShow && (sticker.rotateBackup.contains(x, y)
                            || sticker.mirrorBackup.contains(x, y) || sticker.replaceBackup.contains(x, y))
                            || sticker.imageRect.contains(x, y)) {
                        hit = sticker;
                    }
                }
                if (hit == null) {
                    if (current != null) {
                        current.isShow = false;
                    }
                    invalidate();
                    // Returning false declines the gesture, so the following move and up events of
                    // this touch are not delivered here.
                    return false;
                }
                if (current != null && current != hit) {
                    current.isShow = false;
                }
                current = hit;
                // These checks use isShow from before this tap, so a hidden sticker is only
                // selected and moved, even when the touch lies where its icons would be.
                if (hit.isShow && hit.rotateBackup.contains(x, y)) {
                    mode = MODE_ROTATE;
                } else if (hit.isShow && hit.mirrorBackup.contains(x, y)) {
                    // Mirroring and replacing act once on touch down and leave mode at none, so
                    // dragging afterwards changes nothing.
                    hit.flipHorizontal();
                } else if (hit.isShow && hit.replaceBackup.contains(x, y)) {
                    if (replaceListener != null) {
                        replaceListener.onReplace(hit);
                    }
                } else {
                    mode = MODE_MOVE;
                }
                hit.isShow = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the last reported point, not from the down point,
                // because lastX and lastY are updated on every event.
                if (current != null && mode == MODE_MOVE) {
                    current.moveBy(x - lastX, y - lastY);
                } else if (current != null && mode == MODE_ROTATE) {
                    current.rotateAndScale(lastX, lastY, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
