package f.o.d;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (not served): records the configuration it is given; nothing is
 * sent anywhere.
 */
public class a {
    public static boolean logEnabled;
    public static boolean encryptEnabled;
    public static boolean initialized;
    public static String appKey;
    public static String channel;
    public static int deviceType;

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
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
    }
}
