/*
 * Keeps a per-device flag that is decided once after config finishes loading, and merges common
 * segment and channel fields into event parameters. The constructor registers a permission-guarded
 * receiver. Its first delivery rolls a random number against a configured percentage and stores
 * the result. Later deliveries keep the stored value.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.config.ConfigReader;
import app.context.ContextUtils;
import app.helper.DebugUtils;
import app.cache.PreferenceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import junit.framework.Assert;

/**
 * Analytics tracker util
 */

public class AnalyticsTracker {

    public AnalyticsTracker(Context context, boolean enable) {

        IntentFilter filter = new IntentFilter("irg.commons.config.CONFIG_LOAD_FINISHED");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The key is written only once, so the device keeps its first outcome even if the
                // configured probability changes later.
                if (!PreferenceStore.getDefault().contains("com.irg.should.send.flyer")) {
                    Random random = new Random(System.currentTimeMillis());
                    // roll is 0 to 99. A probability of 100, the default, always gives true, and
                    // 30 gives true for rolls 0 to 29, about 30% of devices.
                    int roll = random.nextInt(100);
                    int probability = ConfigReader.getConfigInt(100, "libCommons", "Analytics", "FlyerSendProbability");
                    PreferenceStore.getDefault().putBoolean("com.irg.should.send.flyer", roll < probability);
                }

            }
        };
        // Android 14 refuses a receiver with no export flag; the permission still guards it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, ContextUtils.getBroadcastPermission(context), null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, ContextUtils.getBroadcastPermission(context), null);
        }

    }

    public void logEvent(String eventName, Map<String,String> eventValue) {
        Map<String,String> params = new HashMap<>();
        // The two common fields fall back to "NormalUser" and "GP" when config has no value for
        // them.
        String value = ConfigReader.getConfigString("NormalUser", "SegmentName");
        params.put("UserSegment", value);
        value = ConfigReader.getConfigString("GP", "libCommons", "Market", "3rdChannel");
        params.put("3rdChannel", value);

        if (eventValue != null && eventValue.size() > 0) {

            // Two common fields are already present, which leaves room for eight caller entries,
            // taken in the caller map's iteration order. A caller key equal to a common field
            // overwrites it and still uses a slot.
            int remaining = 10 - params.size();
            Iterator<Map.Entry<String, String>> iterator = eventValue.entrySet().iterator();

            while(iterator.hasNext() && remaining > 0) {
                Map.Entry<String, String> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
                --remaining;
            }

            // Entries past the cap are left out, and debuggable builds also fail an assertion. For
            // example, twelve caller entries copy eight and trigger it.
            if (iterator.hasNext() && DebugUtils.checkDebuggable()) {
                Assert.assertEquals("Flurry Event params >10", 1, 2);
            }
        }
    }

    public synchronized void start(Context context) {
        String startMessage = "start() start, thread id = " + Thread.currentThread().getId();
        String stopMessage = "start() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void startFlurry(Context context) {
        String startMessage = "startFlurry() start, thread id = " + Thread.currentThread().getId();
        String stopMessage = "startFlurry() stop, thread id = " + Thread.currentThread().getId();
    }
    public synchronized void stop() {
        String startMessage = "stop() start, thread id = " + Thread.currentThread().getId();
        String stopMessage = "stop() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void stopFlurry() {
        String startMessage = "stopFlurry() start, thread id = " + Thread.currentThread().getId();
        String stopMessage = "stopFlurry() stop, thread id = " + Thread.currentThread().getId();
    }
}
