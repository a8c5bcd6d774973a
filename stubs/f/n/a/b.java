package f.n.a;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxPermissions (not served): n(...) asks Android for each permission through a
 * headless fragment and emits one result each.
 */
public class b {
    private final FragmentActivity activity;

    public b(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<a> n(String... permissions) {
        return Observable.create(emitter -> {
            Asker asker = new Asker();
            asker.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(asker, "permissions").commitNow();
            asker.requestPermissions(permissions, 42);
        });
    }

    /** Headless fragment receiving the answer. */
    public static class Asker extends Fragment {
        ObservableEmitter<a> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new a(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
