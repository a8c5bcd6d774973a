package app.session;

import android.content.Context;
import android.net.Uri;

/**
 * Content URIs, under the app's authority, on which session starts and ends are notified.
 */
public class SessionUris {

    public static Uri startUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + "/session_start");
    }

    public static Uri endUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + "/session_end");
    }
}
