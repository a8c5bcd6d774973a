/*
 * Makes the status bar transparent and lays a black translucent strip over it. The strip's height
 * comes from the system status_bar_height dimension, which is read once into a static cache. The
 * strip carries the fixed id maskViewId, so addStatusBarMask can find and recolor it instead of
 * adding a second one.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.res.ViewIds;

/**
 * 状态栏实用类
 */
public class StatusBarUtils {

    public static void setTransparentStatusBar(Activity activity) {
        // From Lollipop on, the layout extends under the bar and the bar's color is cleared; on
        // KitKat the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int statusBarHeight = -1;
    public static final int maskViewId = ViewIds.titleId;

    /**
     * 获取状态栏高度
     *
     * @param context Context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The -1 sentinel means not yet read; the first caller's value is kept for all later
        // callers.
        if (statusBarHeight < 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 添加状态栏遮罩
     */
    public static void addStatusBarMask(Activity act, int intensity){
        ViewGroup parent = act.findViewById(android.R.id.content);
        View mask = parent.findViewById(maskViewId);
        if(mask != null){
            if(mask.getVisibility() == View.GONE){
                mask.setVisibility(View.VISIBLE);
            }
            // intensity is the alpha of the black, so 128 gives a roughly half-opaque mask.
            mask.setBackgroundColor(Color.argb(intensity, 0, 0, 0));
            return;
        }
        mask = createMaskView(act, intensity);

        // Appended last in the content frame, so it is drawn over the earlier children.
        parent.addView(mask);
    }

    public static View createMaskView(Activity act, int intensity){

        View maskView = new View(act);
        int h = StatusBarUtils.getStatusBarHeight(act);

        int w = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(w, h);
        maskView.setLayoutParams(param);
        maskView.setBackgroundColor(Color.argb(intensity, 0, 0, 0));

        maskView.setId(maskViewId);
        return maskView;
    }
}
