package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the AdCaffe ad views: the application context, whether the view's layout was set up,
 * and the ad type it shows.
 */
public class AdCaffeView extends FrameLayout {
    public Context mContext;
    public boolean isInitSuccess;
    public Enum<?> type;

    public AdCaffeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCaffeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
