package app.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;

public class DialogUtils {
    /**
     * Shows the dialog only while the activity is neither finishing nor destroyed.
     */
    public static void showDialog(Activity activity, DialogFragment frag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // isDestroyed exists only from API 17, so older versions rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        frag.show(activity.getFragmentManager().beginTransaction(), "dialog_fragment");
    }
}
