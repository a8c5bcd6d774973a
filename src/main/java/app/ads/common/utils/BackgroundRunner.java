package app.ads.common.utils;

import app.ads.res.core.util.AdLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks of the ad code one after another on a background thread.
 */
public class BackgroundRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ad-background");
        thread.setDaemon(true);
        return thread;
    });

    /** The tag names the caller in the log when the task throws. */
    public static void run(final Runnable task, final String tag) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                AdLog.error(tag, "background task failed: " + e);
            }
        });
    }
}
