/*
 * Tests whether a package is installed by asking PackageManager for its info; the three shortcuts
 * pass fixed package names.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names answer false without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWeiboInstalled(Context context){
        return isAppInstalled(context, "com.sina.weibo");
    }

    public static boolean isWeiboLiteInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibolite");
    }

    public static boolean isWeChatInstalled(Context context){
        return isAppInstalled(context, "com.tencent.mm");
    }
}
