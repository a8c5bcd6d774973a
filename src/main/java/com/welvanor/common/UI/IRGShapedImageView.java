/*
 * Clips the image to a rounded rectangle in shape mode 1, or to corners of half the smaller side
 * in mode 2; other modes draw normally. Attributes supply the mode and radius. The first layout
 * that changes the size builds a RoundRectShape from the radius, and later changed layouts only
 * resize it. onDraw masks the drawn image with that shape through a DST_IN layer. Setters store
 * values without rebuilding the shape or redrawing, so a radius set after the first layout does
 * not reach the shape.
 */
package com.welvanor.common.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.ids.AttrIds;

import java.util.Arrays;

public class IRGShapedImageView extends AppCompatImageView {
    /**
     * 0 means no clipping; 1 and 2 are the only modes handled.
     */
    public int shapeMode = 0;
    public float radius = 0;
    public Paint paint;
    public Shape shape;

    public IRGShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public IRGShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public final void initAttrs(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(LAYER_TYPE_HARDWARE, null);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.SHAPED_IMAGE_VIEW_ATTRS);
            // Missing attributes default to mode 0 and radius 0.
            shapeMode = a.getInt(AttrIds.SHAPE_MODE_INDEX, 0);
            radius = a.getDimension(AttrIds.SHAPED_RADIUS_INDEX, 0);
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_IN keeps the underlying pixels only where this layer's content has alpha; the black
        // color supplies only the alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image goes into a layer of its own; the shape, in a layer composed onto it with
        // DST_IN, keeps the image inside the shape and clears it outside, over that layer alone.
        // Restoring to the recorded count composes both and balances whatever super.onDraw saved.
        int sc = canvas.getSaveCount();
        canvas.saveLayer(null, null);
        super.onDraw(canvas);
        if (shapeMode == 1 || shapeMode == 2)
            if (shape != null) {
                canvas.saveLayer(null, paint);
                // The shape is drawn with its own anti-aliased paint inside the layer; the layer's
                // DST_IN paint decides how it composes.
                shape.draw(canvas, new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean isOpaque() {
        // The cut-away corners are clear, so a clipping view's layer needs alpha.
        return shapeMode != 1 && shapeMode != 2 && super.isOpaque();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (shapeMode == 2) {
                // For example, a 200 by 120 view gets radius 60; the shape still keeps the radii
                // it was first built with.
                radius = Math.min(getWidth(), getHeight()) / 2.0f;
            }
            if (shape == null) {
                final float[] roundedRadii = new float[8];
                // RoundRectShape takes x and y radii for each of the four corners, and no inner
                // rectangle is given.
                Arrays.fill(roundedRadii, radius);
                shape = new RoundRectShape(roundedRadii, null, null);
            }
            shape.resize(getWidth(), getHeight());
        }
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
