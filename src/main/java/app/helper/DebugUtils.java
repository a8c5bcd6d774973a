/*
 * Reports whether debug mode is on. An explicit mode of ENABLED or DISABLED wins, and NOT_SET
 * falls back to the app's debuggable flag, which is read once and cached.
 */
package app.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.base.App;

public class DebugUtils {

    public static DebugState mode = DebugState.NOT_SET;
    public static boolean initialized;
    public static boolean debuggable;

    public enum DebugState{
        NOT_SET, ENABLED, DISABLED;
    }

    public static boolean checkDebuggable(){
        if(initialized){
            return debuggable;
        }
        Context appContext = App.getAppContext();

        // Returns false without caching, so a later call made once the context exists will read
        // the flag.
        if(appContext == null){
            return false;
        }

        int flags = App.getAppContext().getApplicationInfo().flags;
        boolean flagBool = ( flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0;
        debuggable = flagBool;
        initialized = true;
        return flagBool;
    }

    public static boolean isDebugModeEnabled() {
        if(mode == DebugState.NOT_SET){
            return checkDebuggable();
        }
        else{
            return mode == DebugState.ENABLED;
        }
    }
}
