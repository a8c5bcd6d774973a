/*
 * Exposes one drawable resource from the app's R class as a constant.
 */
package app.res;

import com.cherry.cn.R;

public final class DrawableIds {
    public static final int shareDefaultThumb = R.drawable.share_default_thumb;

}
