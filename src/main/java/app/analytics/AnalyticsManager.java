/*
 * Queues analytics work onto one background thread started when the class loads, then hands it to
 * AnalyticsBridge. Key/value varargs become a map before posting. Named events are checked against
 * a configured list of at most eight names unless they start with "lib_", then expanded on the
 * worker into one name per parameter. Because every post goes through the same Handler, queued
 * events run one at a time in the order posted.
 */
package app.analytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.config.ConfigReader;
import app.helper.DebugUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Shared by all callers, and never null once the class is loaded, because the static block
     * builds it from the started thread's Looper.
     */
    public static Handler workerHandler;
    static {
        HandlerThread handlerThread = new HandlerThread("framework.Analytics", 0);
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public static void postEvent(final String eventId, final Map<String, String> eventValue) {
        // The map is posted as given, not copied, so changes the caller makes before the worker
        // runs are sent too.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                AnalyticsBridge.sendEvent(eventId, eventValue);
            }
        });
    }

    public static void logEventPairs(String eventId, String... eventValue) {
        Map<String, String> params = new HashMap<String, String>();
        int length;
        if (eventValue != null) {
            length = eventValue.length;
            // A trailing key with no value is dropped. For example, ("a","1","b") has length 3,
            // which is reduced to 2 and gives {a=1}. A repeated key keeps its last value.
            if (length % 2 != 0) {
                --length;
            }

            for(int i = 0; i < length; i += 2) {
                params.put(eventValue[i], eventValue[i + 1]);
            }
        }

        postEvent(eventId,params);
    }

    public static void logEventToAppsFlyer(final String eventName, Map<String, Object> eventValue) {

        // A null name throws NullPointerException here. Names starting with "lib_" skip the
        // configured list entirely.
        if (!eventName.startsWith("lib_")) {
            List flyerEvents = ConfigReader.getConfigList("libCommons", "Analytics", "FlyerEvents");
            String message;
            if (flyerEvents != null && !flyerEvents.isEmpty()) {
                int index = 0;
                // After the loop, index is the match's position, or the list size when nothing
                // matched. The first check rejects unknown names. The second rejects names found
                // at index 8 or later, so only the first eight entries can be logged.
                for(Iterator iterator = flyerEvents.iterator(); iterator.hasNext(); ++index) {
                    String flyerEvent = (String)iterator.next();
                    if (TextUtils.equals(eventName, flyerEvent)) {
                        break;
                    }
                }

                if (index >= flyerEvents.size()) {
                    if (DebugUtils.checkDebuggable()) {
                        message = "logEventToAppsFlyer('" + eventName + "') failed. Please add '\" + eventID + \"' to config 'libCommons.Analytics.FlyerEvents'.";
                    }
                    return;
                }

                if (index >= 8) {
                    if (DebugUtils.checkDebuggable()) {
                        message = "logEventToAppsFlyer('" + eventName + "') failed. Max size of config 'libCommons.Analytics.FlyerEvents' is 8.";
                    }

                    return;
                }
            } else {
                if (DebugUtils.checkDebuggable()) {
                    message = "Please add config 'libCommons.Analytics.FlyerEvents' before call logEventToAppsFlyer('" + eventName + "').";
                    Assert.assertTrue(message, false);
                }

                return;
            }
        }

        // Unlike postEvent, the values are copied at call time, so the caller may reuse or change
        // its map afterwards.
        final Map<String, Object> params = new HashMap();
        if (eventValue != null) {
            params.putAll(eventValue);
        }

        workerHandler.post(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(eventName)) {
                    if (params != null && !params.isEmpty()) {
                        Iterator iterator = params.entrySet().iterator();

                        while(iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            StringBuilder nameBuilder = new StringBuilder(eventName);
                            // Each entry yields its own name, eventName_key_value, leaving out an
                            // empty key or an empty value. For example, "share" with {type=photo}
                            // becomes "share_type_photo". The full map is passed with every name.
                            if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                                nameBuilder.append("_").append((String) entry.getKey());
                            }
                            Object value = entry.getValue();
                            if (value != null && !TextUtils.isEmpty(value.toString())) {
                                nameBuilder.append("_").append(entry.getValue());
                            }
                            String name = nameBuilder.toString();
                            String nameMessage = "event name = " + name;
                            String paramsMessage = name + ": " + new JSONObject(params);
                            AnalyticsBridge.logEventInternal(name, params);
                        }
                    } else {
                        StringBuilder nameMessage = new StringBuilder();
                        nameMessage.append("event name = ").append(eventName);
                        // With no parameters, the event is logged once under its plain name with a
                        // null map.
                        AnalyticsBridge.logEventInternal(eventName, (Map<String, Object>) null);
                    }
                }

            }
        });

    }


    /**
     * start and stop call the bridge directly on the caller's thread rather than through the
     * worker queue.
     */
    public static void start() {
        AnalyticsBridge.sendStart();
    }

    public static void stop() {
        AnalyticsBridge.sendStop();
    }

}
