/*
 * Exposes a static application Context, read by VersionInfo and SessionManager.
 */
package app.base;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static Context appContext;


    public static Context getAppContext() {
        return appContext;
    }

}
