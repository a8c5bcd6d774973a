package app.context;

import android.content.Context;

public class ContextUtils {

    /**
     * The permission (declared in the manifest, signature level) that senders of the app's own
     * broadcasts must hold.
     */
    public static String getBroadcastPermission(Context context) {
        return context.getPackageName() + ".permission.BROADCAST";
    }
}
