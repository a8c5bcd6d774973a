/*
 * Asks the user for external storage read and write permissions through RxPermissions bound to the
 * attached MainActivity.
 */
package app.edit.presenter;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welvanor.album.activity.MainActivity;

public class PermissionPresenter extends BasePresenter<MainActivity> {
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Does nothing without an attached view; otherwise requestEach emits one Permission per entry
     * of PERMISSIONS, and for each denied one the rationale flag is read into a local.
     */
    public void requestPermissions() {
        if (isViewAttached()) {
            RxPermissions requester = new RxPermissions(getView());
            requester.requestEach(PERMISSIONS).subscribe(new io.reactivex.functions.Consumer<Permission>() {
                @Override
                public void accept(Permission permissionResult) throws Exception {
                    if (permissionResult.granted == false) {
                        boolean shouldShowRationale = permissionResult.shouldShowRequestPermissionRationale;

                    }
                }
            });
        }
    }
}
