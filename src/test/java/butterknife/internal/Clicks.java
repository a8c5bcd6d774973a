package butterknife.internal;

/**
 * ButterKnife ignores a click until the main looper has run once after the last one; Robolectric
 * drops that pending run at the end of each test, so tests that tap bound views call this first.
 */
public final class Clicks {
    public static void enable() {
        DebouncingOnClickListener.enabled = true;
    }
}
