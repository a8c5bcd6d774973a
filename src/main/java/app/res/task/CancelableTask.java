/*
 * Lets a Runnable posted to a Handler be withdrawn and marked cancelled.
 */
package app.res.task;

import android.os.Handler;

public class CancelableTask {
    public Runnable task;
    public Handler handler;
    public boolean cancelled;

    /**
     * With no handler, only the flag and the task reference change.
     */
    public void cancel() {
        this.cancelled = true;

        if (this.handler != null) {
            this.handler.removeCallbacks(this.task);
        }

        this.task = null;
    }
}
