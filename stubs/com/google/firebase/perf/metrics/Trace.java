package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Performance trace (not served): records its attributes and the times
 * it was started and stopped.
 */
public class Trace {
    public final String name;
    public final Map<String, String> attributes = new HashMap<>();
    public long startMillis;
    public long stopMillis;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopMillis = System.currentTimeMillis();
    }
}
