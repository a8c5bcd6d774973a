package app.res.ids;

/**
 * 运行时用到的资源id的常量类
 */
public final class ResourceIds {

    /**
     * Compile-time constant literal, so callers inline it; changing it requires recompiling them.
     */
    public static final int RES_ID = 2131689475;
}
