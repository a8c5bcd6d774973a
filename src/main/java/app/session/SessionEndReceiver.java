package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the delayed session end that SessionManager sets as an alarm when the last activity
 * stops without a home or back key press.
 */
public class SessionEndReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionManager.getInstance().endSession();
    }
}
