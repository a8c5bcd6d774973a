/*
 * Reports whether the active network is available; it answers false for a null context, for no
 * active network, or for any exception from the lookup.
 */
package app.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetConnect = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = null;
            try {
                networkinfo = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (networkinfo != null) {
                isNetConnect = networkinfo.isAvailable();
            }
        }
        return isNetConnect;
    }
}
