package app.ads.res.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The handlers the ad code posts to: the main thread (also where listener callbacks run) and one
 * background thread for ad events.
 */
public class TaskExecutor {
    private static volatile TaskExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler eventHandler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("ad-events");
        thread.start();
        eventHandler = new Handler(thread.getLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getCallbackHandler() {
        return mainHandler;
    }

    public Handler getEventHandler() {
        return eventHandler;
    }
}
