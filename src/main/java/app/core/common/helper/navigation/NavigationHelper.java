package app.core.common.helper.navigation;

import android.app.Activity;

/**
 * Starts screens that several places open.
 */
public class NavigationHelper {
    /**
     * Opens the photo selection of the freedom puzzle; the puzzle's issue (7) fills this in.
     */
    public static void startFreedomPuzzle(Activity activity) {
    }
}
