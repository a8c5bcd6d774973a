/*
 * A text view that, on its first draw, fixes its line count at the number of whole lines that fit
 * its measured height, and at least one.
 */
package com.welvanor.common.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class IRGAutoLinesTextView extends TextView {

    public boolean linesAdjusted = false;

    public IRGAutoLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRGAutoLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final int adjustLines() {
        // Integer division drops a partial line, e.g. a height of 100 with a line height of 32
        // gives 3.
        int linesCount = getMeasuredHeight() / getLineHeight();
        if (linesCount == 0) {
            linesCount = 1;
        }
        setLines(linesCount);
        return linesCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Adjusted once only; later size changes keep the first count. Any exception thrown
            // here or in drawing is caught and ignored.
            if (!linesAdjusted) {
                adjustLines();
                linesAdjusted = true;
            }
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }
}
