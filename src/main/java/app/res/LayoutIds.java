package app.res;

/**
 * Static final ints, so callers inline these values at compile time.
 */
public final class LayoutIds {
    public static final int rootLayoutId = 0x7f080181;

}
