/*
 * Reports connectivity from the application context's ConnectivityManager; isNetworkConnected
 * feeds the null-tolerant lookup into isConnected.
 */
package app.ads.res.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.App;

/**
 * 网络工具类
 */
public class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo(){
        NetworkInfo info = null;
        // Any failure here, such as no context or no service, is swallowed and yields null, which
        // isConnected treats as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) App.getAppContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable t) {
        }
        return info;
    }

    public static boolean isNetworkConnected() {
        return isConnected(getActiveNetworkInfo());

    }

    public static boolean isConnected(NetworkInfo activeNetwork) {
        // A network still connecting counts as connected, so this returns true before the link is
        // fully up.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

}
