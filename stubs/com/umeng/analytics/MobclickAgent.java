package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (the AAR served carries no stack map frames, so the JVM
 * rejects its classes here): records every call it is given, in order, so that the app's
 * analytics calls can be seen. Nothing is sent anywhere.
 */
public class MobclickAgent {
    /** Page collection mode. */
    public enum PageMode {
        AUTO
    }

    /** Each recorded call: its name, then its arguments. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    public static PageMode pageMode;

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        calls.add(new Object[]{"onEvent", eventId, params == null ? null : new HashMap<>(params)});
    }

    public static void onPageEnd(String page) {
        calls.add(new Object[]{"onPageEnd", page});
    }

    public static void onPageStart(String page) {
        calls.add(new Object[]{"onPageStart", page});
    }

    public static void onPause(Context context) {
        calls.add(new Object[]{"onPause", context});
    }

    public static void onResume(Context context) {
        calls.add(new Object[]{"onResume", context});
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        calls.add(new Object[]{"setPageCollectionMode", mode});
    }
}
