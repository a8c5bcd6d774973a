package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for Huawei HMF's Task: runs its work on a background thread and calls the listeners
 * on the main thread once it completes (listeners added later are called at once, posted).
 */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    public static <T> Task<T> call(Callable<T> work) {
        Task<T> task = new Task<>();
        new Thread(() -> {
            T value = null;
            Exception failure = null;
            try {
                value = work.call();
            } catch (Exception e) {
                failure = e;
            }
            T v = value;
            Exception f = failure;
            task.main.post(() -> task.finish(v, f));
        }, "hmf-task").start();
        return task;
    }

    private void finish(T value, Exception failure) {
        complete = true;
        result = value;
        error = failure;
        for (OnSuccessListener<T> l : successListeners) notify(l);
        for (OnFailureListener l : failureListeners) notify(l);
    }

    private void notify(OnSuccessListener<T> l) {
        if (error == null) l.onSuccess(result);
    }

    private void notify(OnFailureListener l) {
        if (error != null) l.onFailure(error);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (complete) main.post(() -> notify(listener));
        else successListeners.add(listener);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (complete) main.post(() -> notify(listener));
        else failureListeners.add(listener);
        return this;
    }
}
