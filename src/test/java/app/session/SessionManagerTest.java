/*
 * Checks how the session manager counts, starts and ends app sessions under Robolectric. Building
 * an activity through setup starts a session, which raises the stored session count, sends one
 * session-start broadcast and stores an install time. Pausing and stopping the activity sends no
 * end broadcast until the scheduled alarm is fired. The home key ends the session at once with no
 * alarm. The install-day counter is only written up to day 2. Each test reads its results from the
 * default preference store and from the broadcasts recorded by the application's shadow.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.base.InstallTracker;
import app.cache.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private Application app;
    /**
     * Shadow of the real alarm service, used to fire the pending session-end alarm and to check
     * that no alarm was scheduled.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // The manager is a process-wide singleton: start each test from a fresh one.
        SessionManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Counts every recorded broadcast whose action equals the given one. Calling equals on the
     * argument means an intent with a null action simply does not match. For example, one start
     * and one end broadcast give 1 for either action.
     */
    private int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void startAndStopOfTheAppCountsOneSessionAndEndsItByAlarm() {
        // setup drives the activity through create, start and resume, which is what opens the
        // session checked below.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, PreferenceStore.getDefault().getInt("irg.app.session.total_session_count", 0));
        assertEquals(1, broadcasts(SessionManager.ACTION_SESSION_START));
        assertTrue(PreferenceStore.getDefault().contains(InstallTracker.KEY_APP_INSTALL_TIME));

        activity.pause().stop();
        // Running the posted main-thread work first shows that the end is deferred rather than
        // merely queued: the end count is still 0 after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, broadcasts(SessionManager.ACTION_SESSION_END));
        // The delayed end goes out as the PENDING_SESSION_END alarm, received by SessionEndReceiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, broadcasts(SessionManager.ACTION_SESSION_END));
        assertFalse(SessionManager.getInstance().isSessionActive());
        assertTrue(PreferenceStore.getDefault().getLong("irg.app.session.last_session_end_time", 0) > 0);
        assertTrue(PreferenceStore.getDefault().contains("irg.app.session.total_usage_seconds"));
    }

    @Test
    public void homeKeyEndsTheSessionAtOnce() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // A close-system-dialogs broadcast with reason "homekey" is what the manager treats as the
        // home key. Idling delivers it before the activity stops.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.pause().stop();

        assertEquals(1, broadcasts(SessionManager.ACTION_SESSION_END));
        // No alarm is left scheduled, so the stop that follows the home key did not defer the end
        // a second time.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void installDaysZeroToTwoAreLoggedOnceADay() {
        // One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. The final long factor keeps the
        // product in long.
        long day = 24 * 3600 * 1000L;
        String key = InstallTracker.KEY_DAYS_APP_ACTIVE;
        // Setting the install time one day and one second back makes the whole number of days
        // since install 1, which is the value expected below.
        PreferenceStore.getDefault().putLong(InstallTracker.KEY_APP_INSTALL_TIME, System.currentTimeMillis() - day - 1000);
        SessionManager manager = SessionManager.getInstance();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, PreferenceStore.getDefault().getLong(key, -1));

        // Past day 2 a new session logs nothing.
        PreferenceStore.getDefault().putLong(InstallTracker.KEY_APP_INSTALL_TIME, System.currentTimeMillis() - 3 * day - 1000);
        // The install time is now three days and one second back, which is past day 2. Restarting
        // and cycling the activity must leave the stored day at 1.
        manager.restartSession();
        activity.pause().stop().start();
        assertEquals(1, PreferenceStore.getDefault().getLong(key, -1));
    }

    @Test
    public void restartWithNoSessionEndsNothing() {
        // This is a fresh instance that has never seen an activity, so there is no session to end.
        SessionManager.getInstance().restartSession();

        assertEquals(0, broadcasts(SessionManager.ACTION_SESSION_END));
        // A zero delta demands exactly 0 usage seconds.
        assertEquals(0f, SessionManager.getInstance().getTotalUsageSeconds(), 0f);
    }
}
