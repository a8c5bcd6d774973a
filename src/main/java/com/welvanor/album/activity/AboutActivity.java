/*
 * Fills the version line by passing VersionInfo's version name into the about_version format
 * string, and closes the screen when the back view is tapped.
 */
package com.welvanor.album.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cherry.cn.R;

import app.base.activity.BaseActivity;
import app.edit.presenter.ViewCallback;
import app.info.VersionInfo;

/**
 * Shows the app's name and version, with a way back.
 */
public class AboutActivity extends BaseActivity<ViewCallback> {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, VersionInfo.getVersionName()));
        // finish only pops this screen; no result is set for the caller.
        findViewById(R.id.tv_about_back).setOnClickListener(v -> finish());
    }
}
