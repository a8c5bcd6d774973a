/*
 * Shows a saved image file and lets the user share it or leave. initData builds a ShareEntity from
 * string resources and the file path passed in the launching intent. bindUI loads that file into
 * the preview. The share button opens the all-channels share dialog under
 * ShareDialogActivity.REQUEST_SHARE, and onActivityResult passes the returned channel and status
 * to a FlagDispatcher.
 */
package com.welvanor.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;
import com.welvanor.common.sharelibrary.ShareDialogActivity;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import app.base.activity.BaseActivity;
import app.edit.presenter.ViewCallback;
import app.input.FlagDispatcher;
import app.util2.ShareUtils;

import java.io.File;

public class ShareActivity extends BaseActivity<ViewCallback> {

    @BindView(R.id.toolbar_share)
    public Toolbar toolbarShare;
    @BindView(R.id.btn_share_share)
    public Button btnShare;
    @BindView(R.id.iv_share)
    public ImageView ivSaveImg;
    @BindView(R.id.iv_back)
    public ImageView iv_back;


    public ShareEntity shareEntity;
    public File imageFile;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shareEntity = new ShareEntity(getString(R.string.share_title), getString(R.string.share_content));
        // The launching intent must carry a "file" string extra; without it the path is null and
        // the File constructor throws NullPointerException.
        imageFile = new File(getIntent().getStringExtra("file"));
        shareEntity.setImageUrl(imageFile.toString());
        // WeChat sends the image itself; SMS and email send the text.
        shareEntity.setImageOnly(true);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Relies on imageFile having been set in initData; a missing file leaves the preview empty
        // rather than failing.
        if(imageFile.exists()) {
            Glide.with(this).load(imageFile).into(ivSaveImg);
        }
    }

    @OnClick({R.id.btn_share_share, R.id.tv_done, R.id.iv_back})
    public void onShareClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_share:
                ShareUtils.startShareDialogAllChannels(this, shareEntity, ShareDialogActivity.REQUEST_SHARE);
                break;
            // Back and done both just close the screen without sharing.
            case R.id.iv_back:
            case R.id.tv_done:
                finish();
                break;
            default:
                break;
        }
    }


    public void showShareDialog(View v) {
        // Builds a fixed sample entity with a link and a remote image instead of the saved file,
        // then opens the same share dialog.
        ShareEntity shareEntity = new ShareEntity("我是标题", "我是内容，描述内容。");
        //你可以为分享内容设置跳转链接
        shareEntity.setUrl("https://www.baidu.com");
        //你可以为分享内容设置一张图片
        shareEntity.setImageUrl("https://www.baidu.com/img/bd_logo1.png");
        ShareUtils.startShareDialogAllChannels(this,shareEntity,ShareDialogActivity.REQUEST_SHARE);
    }

    public final void showShareResult(int channelId, int status) {
        new FlagDispatcher().dispatchFlags(channelId, status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the share request are handled, and only when the dialog returned an
        // Intent; an absent channel or status extra arrives as -1.
        if (requestCode == ShareDialogActivity.REQUEST_SHARE && data != null) {
            showShareResult(data.getIntExtra("extra_show_channel", -1),
                    data.getIntExtra("extra_share_status", -1));
        }
    }

}
