/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts on the application context and sets
 * homeKeyPressed when the "reason" extra is "homekey". register clears the flag and registers the
 * receiver, and unregister removes it. SessionManager reads getHomeKeyPressed after unregister to
 * tell a Home press apart from other exits.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Helper class to monitor Home Key presses
 */
public class HomeKeyMonitor {
    public Context context;
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    /**
     * Set only by the receiver callback and cleared only in register.
     */
    public boolean homeKeyPressed;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public boolean getHomeKeyPressed() {
        return homeKeyPressed;
    }

    public void register() {
        homeKeyPressed = false;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra("reason");

                        if (reason != null && reason.equals("homekey")) {
                            homeKeyPressed = true;
                        }
                    }
                }
            };
        }
        // Registering on the application context ties the receiver to the application, not to the
        // passed context.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null) {
            try {
                 context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }
}
