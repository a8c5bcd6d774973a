/*
 * Shows one row per share channel, passes the tapped channel to the share handler for a result,
 * and relays that result to its own caller. The channel mask showChannel and setResultAndFinish
 * come from ShareActivity. Each row's channel bit is stored as its view tag, so one onClick serves
 * all four rows.
 */
package com.welvanor.common.sharelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cherry.cn.R;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import app.res.ShareMessages;
import app.share.ShareActivity;
import app.util2.AppInstallChecker;
import app.util2.ShareUtils;
import app.util2.ToastUtils;

/**
 * 分享渠道选择框：WeChat session and timeline (only when WeChat is installed), SMS, email, as the
 * showChannel mask allows (-1 = all). A tap hands the share to ShareHandlerActivity and its result
 * goes back to the caller.
 */
public class ShareDialogActivity extends ShareActivity implements View.OnClickListener {

    public static final int REQUEST_SHARE = 20112;

    public ShareEntity data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog theme is set before super.onCreate so it applies when the window is created.
        setTheme(android.R.style.Theme_Material_Light_Dialog);
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        data = (ShareEntity) getIntent().getSerializableExtra("extra_share_data");
        if (data == null) {
            ToastUtils.showToastResId(this, ShareMessages.contentEmpty, true);
            finish();
            return;
        }
        setTitle(R.string.share_to);
        setContentView(R.layout.share_activity_dialog);
        boolean weChat = AppInstallChecker.isWeChatInstalled(this);
        // A row shows only when its bit is in showChannel and the channel is available; e.g. a
        // mask of 33 (1 + 32) with WeChat installed shows the session and SMS rows, and -1 shows
        // every available row.
        showChannel(R.id.share_channel_wechat_session, 1, weChat);
        showChannel(R.id.share_channel_wechat_timeline, 2, weChat);
        showChannel(R.id.share_channel_sms, 32, true);
        showChannel(R.id.share_channel_email, 64, true);
    }

    private void showChannel(int viewId, int channel, boolean available) {
        View view = findViewById(viewId);
        view.setTag(channel);
        view.setVisibility(available && (showChannel & channel) != 0 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareUtils.startShareHandler(this, (Integer) v.getTag(), data, REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        // When the handler returns without a result intent, the dialog just closes and passes
        // nothing on.
        if (result == null) {
            finish();
        } else {
            setResultAndFinish(result.getIntExtra("extra_show_channel", -1),
                    result.getIntExtra("extra_share_status", -1));
        }
    }
}
