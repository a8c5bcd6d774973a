package app.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion.
 */
public class DensityUtils {
    /** Shortest and longest scroll animation, in ms. */
    private static final int MIN_SCROLL_DURATION = 200;
    private static final int MAX_SCROLL_DURATION = 800;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * Time to scroll {@code distance} px (either sign) within a view {@code viewHeight} px tall:
     * grows with the share of the height travelled, from 200 ms for no distance to 800 ms for a
     * whole height or more. A view not laid out yet (height 0) gets the shortest time.
     */
    public static int computeScrollDuration(int distance, int viewHeight) {
        if (viewHeight <= 0) {
            return MIN_SCROLL_DURATION;
        }
        float share = Math.min(1f, Math.abs(distance) / (float) viewHeight);
        return Math.round(MIN_SCROLL_DURATION + share * (MAX_SCROLL_DURATION - MIN_SCROLL_DURATION));
    }
}
