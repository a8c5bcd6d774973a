package app.res.ids;

import com.cherry.cn.R;

/**
 * 运行时用到的资源id的常量类
 */
public final class ResourceIds {

    /**
     * Compile-time constant, so callers inline it; changing it requires recompiling them.
     */
    public static final int FONT_RES_ID = R.raw.dejavu_sans_mono;
}
