/*
 * Wraps Firebase Performance traces behind string ids. Starting creates the trace on the calling
 * thread and returns its identity hash code as the id. It then posts a BackgroundRunner task that
 * sets the optional attribute, stores the trace in the shared map and starts it. Ending posts a
 * task that removes the trace by that id, sets the optional attribute and stops it.
 */
package app.ads.config.analytics;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.ads.res.core.util.AdLog;
import app.ads.common.utils.BackgroundRunner;

import java.util.HashMap;
import java.util.Map;

public class PerformanceTracer {

    /**
     * Only starting checks this flag; while it is false, startTrace returns "".
     */
    static public boolean enabled = false;

    /**
     * Keyed by the id that startTrace returns, not by the Firebase trace name, so end calls must
     * pass that id.
     */
    static public Map<String, Trace> traces = new HashMap<>();

    static public void endTrace(final String traceName) {
        endTraceWithAttribute(traceName, null, null);
    }

    static public void endTraceWithAttribute(final String traceName,
                                             final String attr,
                                             final String value) {
        AdLog.debug("AcbFirebasePerformanceManager", "endTrace " + traceName);

        // An empty id, such as the one returned while tracing is off, ends here without posting a
        // task.
        if (traces == null || TextUtils.isEmpty(traceName)) {
            return;
        }

        BackgroundRunner.run(new Runnable() {
            @Override
            public void run() {
                // Removing rather than reading means a second end for the same id, or an unknown
                // id, does nothing.
                Trace trace = traces.remove(traceName);
                if (trace != null) {
                    if (!TextUtils.isEmpty(attr) && !TextUtils.isEmpty(value)) {
                        trace.putAttribute(attr, value);
                    }
                    trace.stop();

                    AdLog.debug("AcbFirebasePerformanceManager", "endTrace done " + traceName);
                }
            }
        }, "AcbFirebasePerformanceManager");
    }

    static public String startTrace(final String traceName) {
        return startTraceWithAttribute(traceName, null, null);
    }

    /**
     * Returns "" when tracing is off. Otherwise the trace is made here and its id returned; the
     * posted task stores and starts it under that id.
     */
    static public String startTraceWithAttribute(final String traceName,
                                                 final String attr,
                                                 final String value) {
        if (!enabled) {
            return "";
        }

        final Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        // This is the decimal form of the trace's identity hash code.
        final String traceId = "" + System.identityHashCode(trace);

        BackgroundRunner.run(new Runnable() {
            @Override
            public void run() {
                AdLog.debug("AcbFirebasePerformanceManager", "startTrace " + traceName);

                if (!TextUtils.isEmpty(attr) && !TextUtils.isEmpty(value)) {
                    trace.putAttribute(attr, value);
                }

                // Stored before start(); endTrace's task runs on the same runner after this one,
                // so it finds the trace.
                traces.put(traceId, trace);

                trace.start();

                AdLog.debug("AcbFirebasePerformanceManager", "startTrace done " + traceName);
            }
        }, "AcbFirebasePerformanceManager");

        return traceId;
    }

    static public Map getTraces() {
        return traces;
    }
}
