package app.res;

/**
 * Static final ints, so callers inline these values at compile time.
 */
public final class DrawableIds {
    public static final int shareDefaultThumb = 0x7f080181;

}
