/*
 * Pads itself by blur plus offset so its children sit inside the shadow area, and paints a
 * rounded-rectangle drop shadow as its background bitmap. Attributes read at construction set the
 * corner radius, blur, offsets and shadow color, and init turns them into padding. The shadow
 * bitmap is rebuilt at the view's size when the size changes, as invalidateOnSizeChanged allows.
 * It is also rebuilt in onLayout while pendingShadow is set.
 */
package com.welvanor.common.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.ids.AttrIds;

/**
 * A FrameLayout that draws a shadow.
 */
public class ShadowLayout extends FrameLayout {
    public float cornerRadius;
    public float shadowBlur;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;

    /**
     * When true, the next layout or size change rebuilds the shadow and clears the flag.
     */
    public boolean pendingShadow = false;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * When false, a size change rebuilds only if there is no background yet or a rebuild is
     * pending.
     */
    public boolean invalidateOnSizeChanged = true;

    @Override
    public int getSuggestedMinimumWidth() {
        // Returning 0 keeps the shadow background's size from setting a minimum size for the
        // layout.
        return 0;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    public final Bitmap createShadowBitmap(int shadowWidth,
                                           int shadowHeight,
                                           float cornerRadius,
                                           float shadowBlur,
                                           float shadowDx,
                                           float shadowDy,
                                           int shadowColor,
                                           int fillColor) {

        // ALPHA_8 stores only per-pixel alpha, so only the shadow's alpha is kept in the bitmap.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);

        // The rectangle is inset by the blur on every side, e.g. 200 by 100 with blur 8 gives
        // (8,8,192,92).
        RectF shadowRect = new RectF(shadowBlur, shadowBlur, shadowWidth - shadowBlur, shadowHeight - shadowBlur);

        // Either sign shrinks the rectangle by |dy| at both ends. For example, dy 4 gives top 12
        // and bottom 88; the shadow offset then shifts it to 16 to 92, and with blur 8 it reaches
        // 100, the bitmap edge.
        if (shadowDy > 0) {
            shadowRect.top += shadowDy;
            shadowRect.bottom -= shadowDy;
        } else if (shadowDy < 0) {
            shadowRect.top += Math.abs(shadowDy);
            shadowRect.bottom -= Math.abs(shadowDy);
        }

        if (shadowDx > 0) {
            shadowRect.left += shadowDx;
            shadowRect.right -= shadowDx;
        } else if (shadowDx < 0) {
            shadowRect.left += Math.abs(shadowDx);
            shadowRect.right -= Math.abs(shadowDx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // drawShadow passes a transparent fill, so the visible result comes from the shadow layer.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The layout preview gets no shadow layer.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowBlur, shadowDx, shadowDy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    public final TypedArray obtainAttrs(Context context, AttributeSet attrs, int[] ids) {
        return context.obtainStyledAttributes(attrs, ids, 0, 0);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = obtainAttrs(context, attrs, AttrIds.SHADOW_LAYOUT_ATTRS);
        if (a == null) {
            return;
        }

        try {

            // Both default to 4 dp, e.g. 8 px at density 2.
            cornerRadius = a.getDimension(AttrIds.SHADOW_CORNER_RADIUS_INDEX, 4 * getResources().getDisplayMetrics().density);

            shadowBlur = a.getDimension(AttrIds.SHADOW_BLUR_INDEX, 4 * getResources().getDisplayMetrics().density);

            shadowDx = a.getDimension(AttrIds.SHADOW_DX_INDEX, 0);

            shadowDy = a.getDimension(AttrIds.SHADOW_DY_INDEX, 0);

            shadowColor = a.getColor(AttrIds.SHADOW_COLOR_INDEX, 0x88757575);

        } finally {
            a.recycle();
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // For example, blur 8 with dx -3 gives 11 px of horizontal padding; this replaces any
        // padding set in XML.
        int paddingHorizontal = (int) (shadowBlur + Math.abs(shadowDx));
        int paddingVertical = (int) (shadowBlur + Math.abs(shadowDy));

        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingShadow) {
            pendingShadow = false;
            // The new bounds give the width and height, r - l and b - t.
            drawShadow(r - l, b - t);
        }
    }

    public final void drawShadow(int width, int height) {
        Bitmap shadowBitmap = createShadowBitmap(
                width,
                height,
                cornerRadius,
                shadowBlur,
                shadowDx,
                shadowDy,
                shadowColor,
                Color.TRANSPARENT
        );
        BitmapDrawable drawable = new BitmapDrawable(getResources(), shadowBitmap);
        // setBackgroundDrawable is used only for API 16 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects a zero width or height.
        if (w > 0 && h > 0) {
            if (getBackground() == null || invalidateOnSizeChanged || pendingShadow) {
                pendingShadow = false;
                drawShadow(w, h);
            }
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateOnSizeChanged = invalidateShadowOnSizeChanged;
    }
}
