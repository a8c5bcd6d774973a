package com.google.firebase.perf.metrics;

/**
 * Stand-in for a Firebase Performance trace (not served): takes its attributes, start and stop,
 * and keeps nothing.
 */
public class Trace {
    public void putAttribute(String attribute, String value) {
    }

    public void start() {
    }

    public void stop() {
    }
}
