package app.session;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import app.base.App;
import app.base.InstallTracker;
import app.cache.PreferenceStore;
import app.config.ConfigReader;
import app.helper.VersionRecord;
import app.info.VersionInfo;
import app.logger.EventLogger;
import app.res.task.CancelableTask;

/**
 * Counts started activities to find when the app enters and leaves the foreground. A session ends
 * right away on home or back, else after a delay.
 */
public class SessionManager {

    private static final String KEY_TOTAL_SESSION_COUNT = "irg.app.session.total_session_count";
    private static final String KEY_TOTAL_USAGE_SECONDS = "irg.app.session.total_usage_seconds";
    private static final String KEY_FIRST_SESSION_START_TIME = "irg.app.session.first_session_start_time";
    private static final String KEY_LAST_SESSION_END_TIME = "irg.app.session.last_session_end_time";
    private static final String KEY_LAST_VERSION_INFO = "irg.app.session.LAST_VERSION_INFO";


    public static final String ACTION_SESSION_START = "irg.app.session.SESSION_START";
    public static final String ACTION_SESSION_END = "irg.app.session.SESSION_END";

    public static SessionManager instance;

    public Context context;
    public int sessionId;
    public long sessionStartMillis;
    public float totalUsageSeconds;
    public long firstSessionStart;
    public long lastSessionEnd;

    public boolean sessionActive = false;
    public boolean versionSaved;

    public int activityCounter;
    public HomeKeyMonitor homeKeyMonitor;
    public AlarmManager alarmManager;
    public PendingIntent sessionEndIntent;
    public CancelableTask cancelTask;

    public int getSessionId() {
        return sessionId;
    }

    public long getSessionStartMillis() {
        return sessionStartMillis;
    }

    public long getFirstSessionStart() {
        return firstSessionStart;
    }

    public long getLastSessionEnd() {
        return lastSessionEnd;
    }

    public float getTotalUsageSeconds() {
        return  totalUsageSeconds;
    }

    public boolean isFirstSession() {
        return isSessionActive() && 1 == sessionId;
    }

    /**
     * Check if the OS version differs from the one recorded when a session last ended.
     */
    public boolean isAppUpdated() {
        if (!isSessionActive()) {
            return false;
        }
        String lastVersionInfoStr = PreferenceStore.getInstance(context).getString(KEY_LAST_VERSION_INFO, null);
        VersionRecord versionRecord = VersionRecord.parse(lastVersionInfoStr);
        return (versionRecord!=null
                && !VersionInfo.getOsVersion().equals(versionRecord.osVersion));
    }

    public boolean isVersionUpgraded(){
        if(!isSessionActive()){
            return false;
        }
        String lastVersionInfoStr = PreferenceStore.getInstance(context).getString(KEY_LAST_VERSION_INFO, null);
        VersionRecord versionRecord = VersionRecord.parse(lastVersionInfoStr);
        return (versionRecord != null && VersionInfo.getVersionCode()> versionRecord.versionCode);
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Persisted totals are loaded once here; later changes are written back as they happen.
     */
    public SessionManager(Context context) {
        this.context = context;
        firstSessionStart = PreferenceStore.getInstance(context).getLongValue(KEY_FIRST_SESSION_START_TIME, 0);
        lastSessionEnd = PreferenceStore.getInstance(context).getLongValue(KEY_LAST_SESSION_END_TIME, 0);
        totalUsageSeconds = PreferenceStore.getInstance(context).getFloat(KEY_TOTAL_USAGE_SECONDS, 0);
        homeKeyMonitor = new HomeKeyMonitor(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelTask = new CancelableTask();
        // The request code and action are fixed, so the same PendingIntent is built each time and
        // alarmManager.cancel matches the alarm set in onActivityStop.
        Intent intent = new Intent("irg.app.session.PENDING_SESSION_END");
        intent.setPackage(context.getPackageName());
        sessionEndIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * appContext must be set before the first call, since the constructor uses the context
     * directly.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager(App.getAppContext());
        }
        return instance;
    }

    /**
     * Update the foreground state and send a deferred session start broadcast if needed.
     * @param foreground whether the application is in the foreground
     */
    public void setForeground(boolean foreground) {
        synchronized (foregroundFlag) {
            // Only a background-to-foreground change with a held start sends the start broadcasts.
            if (!foregroundFlag && foreground) {
                // Send the start broadcast held back while in background
                if(deferredStart != null) {
                    Intent intent = new Intent(ACTION_SESSION_START);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("irg.app.session.SESSION_ID", sessionId);
                    broadcastIntent(intent);

                    //handle diverse session broadcast
                    if (!ConfigReader.getConfigBoolean(false, "libCommons", "DiverseSession" ,"AppManageDiverseSession")) {
                        Intent diverseIntent = new Intent("irg.diverse.session.SESSION_START");
                        diverseIntent.setPackage(context.getPackageName());
                        broadcastIntent(diverseIntent);
                    }
                    deferredStart = null;
                }
            }
            // Update foreground status
            foregroundFlag = foreground;
        }
    }

    public  Boolean foregroundFlag = true;

    // Store pending start broadcast while background
    public Object deferredStart = null;

    /**
     * Returns at once if no session is active, so repeated calls save and broadcast only once.
     */
    public synchronized void endSession() {
        if (!sessionActive) {
            return;
        }
        saveSessionInfo();

        // Stop analytics
        EventLogger.stopAnalytics();
        sessionActive = false;

        Uri uri;
        // End broadcasts go out only in the foreground, but a held start is dropped either way.
        synchronized (foregroundFlag) {
            if (foregroundFlag) {
                Intent intent = new Intent(ACTION_SESSION_END);
                intent.setPackage(context.getPackageName());
                intent.putExtra("irg.app.session.SESSION_ID", sessionId);
                broadcastIntent(intent);

                //handle diverse session broadcast
                if (!ConfigReader.getConfigBoolean(false, "libCommons", "DiverseSession" ,"AppManageDiverseSession")) {
                    Intent diverseIntent = new Intent("irg.diverse.session.SESSION_END");
                    diverseIntent.setPackage(context.getPackageName());
                    broadcastIntent(diverseIntent);
                }

                uri = SessionUris.endUri(context);
                context.getContentResolver().notifyChange(uri.buildUpon().appendEncodedPath(String.valueOf(sessionId)).build(), null);
            }
            deferredStart = null;
        }
        // Clear all pending session end operations
        alarmManager.cancel(sessionEndIntent);
        cancelTask.cancel();
    }

    /**
     * Reset the activity counter and end the current session.
     */
    public synchronized void restartSession() {
        activityCounter = 0;
        endSession();
    }

    private void loadSessionInfo() {
        sessionStartMillis = System.currentTimeMillis();
        // Session ids start at 1 and go up by one across launches, since the count is stored.
        sessionId = PreferenceStore.getInstance(context).getInt(KEY_TOTAL_SESSION_COUNT, 0) + 1;
        PreferenceStore.getInstance(context).putInt(KEY_TOTAL_SESSION_COUNT, sessionId);
        // The first start time is stored only once and never changes after that.
        if (firstSessionStart <= 0) {
            firstSessionStart = sessionStartMillis;
            PreferenceStore.getInstance(context).putLongValue(KEY_FIRST_SESSION_START_TIME, firstSessionStart);
        }
    }

    public synchronized void onActivityStart(Activity activity) {
        try {
            /** Stop pending session end operations, since new activity is started.
             * It will be restarted in onStop().
             */
            cancelTask.cancel();
            cancelTask = new CancelableTask();
            alarmManager.cancel(sessionEndIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first started activity opens a session; later ones just raise the count.
        if (activityCounter == 0) {
            //go to foreground
            homeKeyMonitor.register();
            startSession();
        }
        activityCounter++;
    }

    public synchronized void onActivityStop(Activity activity, boolean isBackPressed) {
        activityCounter--;
        // A stop with no matching start is clamped, so the count never goes below zero.
        if (activityCounter < 0) {
            activityCounter = 0;
        }
        if (activityCounter == 0) {
            homeKeyMonitor.unregister();

            // We do different handling when finishing session
            if (homeKeyMonitor.getHomeKeyPressed() || isBackPressed) {
                // Normally, Home key pressed or back key pressed, send broadcast instantly
                // and do not store pending intent into alarm manager
                endSession();
            } else {
                /**
                 * Home key not pressed, and back key not pressed: end the session after a delay,
                 * unless an activity is started again before the alarm fires.
                 */
                int timeoutSeconds = ConfigReader.getConfigInt(10, "System", "SessionEndConfig", "Timeout");
                ConfigReader.getConfigInt(1, "System", "SessionEndConfig", "TriggerType");

                //delay trigger
                final long waitTimeOut = SystemClock.elapsedRealtime() + timeoutSeconds * 1000L;

                try {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, waitTimeOut, sessionEndIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send the intent as a broadcast, ignoring failures
     * @param intent the intent to broadcast
     */
    private void broadcastIntent(final Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSessionInfo() {
        long endTimestamp = System.currentTimeMillis();
        // The division is integer, so the time is cut to whole seconds, e.g. 2,500 ms adds 2.
        float sessionDuration = (endTimestamp - sessionStartMillis) / 1000;
        totalUsageSeconds += sessionDuration;
        PreferenceStore.getInstance(context).putFloat(KEY_TOTAL_USAGE_SECONDS, totalUsageSeconds);
        lastSessionEnd = endTimestamp;
        PreferenceStore.getInstance(context).putLongValue(KEY_LAST_SESSION_END_TIME, endTimestamp);
        // Version info is written once, when a session ends
        if (!versionSaved) {
            VersionRecord versionRecord = new VersionRecord();
            versionRecord.versionCode = VersionInfo.getVersionCode();
            versionRecord.versionName = VersionInfo.getVersionName();
            versionRecord.osVersion = VersionInfo.getOsVersion();
            PreferenceStore.getInstance(context).putString(KEY_LAST_VERSION_INFO, versionRecord.toString());
            versionSaved = true;
        }
    }

    private void startSession() {
        // Stops a second start while the count is above zero, for example after restartSession.
        if (sessionActive) {
            // Session already started
            return;
        }

        sessionActive = true;
        loadSessionInfo();
        // Start analytics if enabled
        EventLogger.startAnalytics();
        // Runs once per session, so each install day is checked at most once per session.
        InstallTracker.checkDaysSinceInstall();

        // If the application is in the foreground, send session start intent directly,
        // otherwise hold the intent until the application comes to the foreground again
        Uri uri;
        synchronized (foregroundFlag) {
            if (foregroundFlag) {
                Intent intent = new Intent(ACTION_SESSION_START);
                intent.setPackage(context.getPackageName());
                intent.putExtra("irg.app.session.SESSION_ID", sessionId);
                broadcastIntent(intent);

                //handle diverse session broadcast
                if (!ConfigReader.getConfigBoolean(false, "libCommons", "DiverseSession" ,"AppManageDiverseSession")) {
                    Intent diverseIntent = new Intent("irg.diverse.session.SESSION_START");
                    diverseIntent.setPackage(context.getPackageName());
                    broadcastIntent(diverseIntent);
                }
                uri = SessionUris.startUri(context);
                context.getContentResolver().notifyChange(uri.buildUpon().appendEncodedPath(String.valueOf(sessionId)).build(), null);
                // Remove pending start
                deferredStart = null;
            } else {
                // Set deferred start to trigger sending broadcast
                deferredStart = new Object();
            }
        }
    }

}
