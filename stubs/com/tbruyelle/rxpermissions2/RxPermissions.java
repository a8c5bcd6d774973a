package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Stand-in for RxPermissions (not served): asks Android for permissions through a headless
 * fragment and emits one {@link Permission} per permission as the answers come.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One result per permission; the granted ones at once, the others when answered. */
    public Observable<Permission> requestEach(String... permissions) {
        // Unlike RxPermissions, which checks and asks only once the returned Observable is
        // subscribed, this stub checks and asks as soon as requestEach is called. It also emits
        // the permissions already granted first, where RxPermissions keeps the order of the
        // arguments.
        ReplaySubject<Permission> results = ReplaySubject.create();
        java.util.List<String> ask = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                results.onNext(new Permission(true, false));
            } else {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            results.onComplete();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.results = results;
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().add(fragment, TAG).commitNow();
            fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }
        return results;
    }

    /** Receives the answers of one request. */
    public static class RequestFragment extends Fragment {
        ReplaySubject<Permission> results;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results.onNext(new Permission(granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            results.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
