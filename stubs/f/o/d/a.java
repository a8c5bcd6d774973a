package f.o.d;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (not served): records its switches and that it was started;
 * nothing is sent anywhere.
 */
public class a {
    public static boolean logEnabled;
    public static boolean encryptEnabled;
    public static boolean initialized;

    /** setLogEnabled. */
    public static void q(boolean enabled) {
        logEnabled = enabled;
    }

    /** setEncryptEnabled. */
    public static void r(boolean enabled) {
        encryptEnabled = enabled;
    }

    /** init(context, appKey, channel, deviceType, pushSecret). */
    public static void f(Context context, String key, String channelName, int type, String pushSecret) {
        initialized = true;
    }
}
