package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.ad.adcaffe.adview.utils.AdCaffeView;

/**
 * The AdCaffe banner view; its callers use it as a type only.
 */
public class BannerView extends AdCaffeView {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
