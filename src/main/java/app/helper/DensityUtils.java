package app.helper;

import android.content.Context;

/**
 * Placeholder with only what issue 6 calls, so it compiles before the lead's DensityUtils lands;
 * the lead's file replaces this one.
 */
public class DensityUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
