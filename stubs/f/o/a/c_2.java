package f.o.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (not served): records every call it is given, in order, so
 * that the app's analytics calls can be seen. Nothing is sent anywhere.
 */
public class c_2 {
    /** Page collection mode. */
    public enum a {
        AUTO
    }

    /** Each recorded call: its name, then its arguments. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    public static a pageMode;

    /** onEvent(context, eventId, params). */
    public static void a(Context context, String eventId, Map<String, String> params) {
        calls.add(new Object[]{"onEvent", eventId, params == null ? null : new HashMap<>(params)});
    }

    /** onPageEnd(page). */
    public static void b(String page) {
        calls.add(new Object[]{"onPageEnd", page});
    }

    /** onPageStart(page). */
    public static void c(String page) {
        calls.add(new Object[]{"onPageStart", page});
    }

    /** onPause(context). */
    public static void d(Context context) {
        calls.add(new Object[]{"onPause", context});
    }

    /** onResume(context). */
    public static void e(Context context) {
        calls.add(new Object[]{"onResume", context});
    }

    /** setPageCollectionMode(mode). */
    public static void f(a mode) {
        pageMode = mode;
        calls.add(new Object[]{"setPageCollectionMode", mode});
    }
}
