package com.welvanor.common.sharelibrary;

import android.os.Bundle;

import com.welvanor.common.sharelibrary.bean.ShareEntity;

import app.callback.ShareResultListener;
import app.share.ShareActivity;
import app.share.sender.EmailSender;
import app.share.sender.SmsSender;
import app.share.sender.WeChatSender;

/**
 * 分享执行页, with no view of its own: runs the sender of the "extra_show_channel" channel
 * (1 WeChat session, 2 WeChat timeline, 32 SMS, 64 email) and returns its (channel, status),
 * status 1 for done and 2 for failed.
 */
public class ShareHandlerActivity extends ShareActivity implements ShareResultListener {

    public WeChatSender weChatSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ShareEntity data = (ShareEntity) getIntent().getSerializableExtra("extra_share_data");
        switch (showChannel) {
            case 1:
            case 2:
                // The WeChat result comes later, through WXEntryActivity's broadcast.
                weChatSender = new WeChatSender(this, showChannel);
                weChatSender.registerReceiver();
                weChatSender.share(data, this);
                return;
            case 32:
                new SmsSender(this).share(data, this);
                break;
            case 64:
                new EmailSender(this).share(data, this);
                break;
            default:
                break;
        }
        // An unknown channel, or a sender that gave no result (empty content), fails.
        if (!isFinishing()) {
            setResultAndFinish(showChannel, 2);
        }
    }

    @Override
    public void onShareResult(int channel, int status) {
        setResultAndFinish(channel, status);
    }

    @Override
    protected void onDestroy() {
        if (weChatSender != null) {
            weChatSender.unregisterReceiver();
        }
        super.onDestroy();
    }
}
