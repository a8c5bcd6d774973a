package app.edit.presenter;

import android.Manifest;

import com.welvanor.album.activity.MainActivity;

public class PermissionPresenter extends BasePresenter<MainActivity> {
    /**
     * Both storage permissions are requested together in requestPermissions.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public void requestPermissions() {
        // Nothing is requested while no view is attached.
        if (isViewAttached()) {
            f.n.a.b requester = new f.n.a.b(getView());
            requester.n(PERMISSIONS).subscribe(new io.reactivex.functions.Consumer<f.n.a.a>() {
                @Override
                public void accept(f.n.a.a permissionResult) throws Exception {
                    if (permissionResult.b == false) {
                        boolean neverAskAgain = permissionResult.c;

                    }
                }
            });
        }
    }
}
