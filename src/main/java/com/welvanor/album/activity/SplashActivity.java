/*
 * Runs the launch screen. It makes the status bar transparent, then after a 500 ms delay checks a
 * stored first-launch flag. On a first launch it shows a PrivacyDialogFragment and closes itself
 * when that dialog is dismissed. Otherwise it opens MainActivity and finishes, so Back does not
 * return here.
 */
package com.welvanor.album.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cherry.cn.R;

import app.base.activity.BaseActivity;
import app.edit.presenter.ViewCallback;
import app.cache.PreferenceStore;
import app.util.DialogUtils;
import app.dialog.DismissDialogFragment;
import app.dialog.PrivacyDialogFragment;
import app.helper.StatusBarUtils;

public class SplashActivity extends BaseActivity<ViewCallback> {

    @BindView(R.id.iv_splash)
    public ImageView ivSplash;

    public boolean firstEnter;

    @Override
    public int getLayoutId() {
        return R.layout.layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The transparent bar needs KitKat. On M and later, content is drawn under the bar with
        // dark status icons; older versions can't darken the icons and get a mask instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTransparentStatusBar(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtils.addStatusBarMask(this, 44);
            }
        }

    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true, so the dialog is shown whenever the "album_enter_app"
                // preferences have never stored it, as on a fresh install.
                firstEnter = PreferenceStore.create(SplashActivity.this, "album_enter_app")
                        .getBoolean("PREF_KEY_IS_FIRST_ENTER", true);
                if (firstEnter) {
                    showDialog();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 500);
    }

    public final void showDialog() {
        // 弹出政策弹窗
        DismissDialogFragment dialogFragment = new PrivacyDialogFragment();
        DismissDialogFragment.DialogCallback callback = new DismissDialogFragment.DialogCallback () {

            // Any dismissal closes the splash without starting MainActivity; cancel does nothing
            // here.
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        dialogFragment.setListener(callback);
        DialogUtils.showDialog(this, dialogFragment);
    }
}
