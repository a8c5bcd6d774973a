/*
 * Shows a toast from a resource id or a string, quietly skipping a null context or an empty
 * message.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    public static void showToastResId(Context context, @StringRes int resId, boolean shortLen) {
        if (context == null) {
            return;
        }
        String str = null;
        try {
            // An unknown resource id is swallowed and leaves str null, so nothing is shown.
            str = context.getString(resId);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }

        showToast(context, str, shortLen);
    }

    public static void showToast(Context context, String message, boolean shortLen) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A true shortLen picks LENGTH_SHORT, and false picks LENGTH_LONG.
        Toast.makeText(context, message, shortLen ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
