/*
 * Adds sizing to the auto-lines text view: when both sizeRatio and sizeOffset are set, each draw
 * sets the text size from the measured height.
 */
package com.welvanor.common.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

public class IRGAutoTextView extends IRGAutoLinesTextView {

    /**
     * Both start null; if either stays null, the text keeps its normal size.
     */
    public Float sizeRatio = null;
    public Float sizeOffset = null;
    public IRGAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRGAutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (sizeOffset != null && sizeRatio != null) {
            // Ratio of the view height plus an offset given in dp, in pixels
            float textSize = sizeRatio * getMeasuredHeight()
                    + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeOffset, getContext().getResources().getDisplayMetrics());
            // For example, ratio 0.5, height 100 px and an offset of 2 dp at density 2 give 50 + 4
            // = 54 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        super.onDraw(canvas);
    }
}
