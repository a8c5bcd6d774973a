/*
 * Opens an SMS composer with an smsto: VIEW Intent whose sms_body extra holds the content followed
 * by the URL. Like the email sender, it reports through the listener, here with channel 32: status
 * 1 when ShareUtils.startActivitySafely returns true, 2 otherwise.
 */
package app.share.sender;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.res.ShareMessages;
import app.callback.ShareResultListener;
import app.util2.ShareUtils;
import app.util2.ToastUtils;

import com.welvanor.common.sharelibrary.bean.ShareEntity;

/**
 * 信息分享
 */
public class SmsSender extends ShareSender {

    public SmsSender(Context context) {
        super(context);
    }

    public void share(ShareEntity entity, ShareResultListener listener) {
        // A null entity or empty content shows a toast and returns without calling the listener.
        if (entity == null || TextUtils.isEmpty(entity.getContent())) {
            ToastUtils.showToastResId(context, ShareMessages.contentEmpty, true);
            return;
        }
        String smsBody = TextUtils.isEmpty(entity.getContent()) ? (entity.getTitle() + entity.getUrl())
                : (entity.getContent() + entity.getUrl());
        Uri smsToUri = Uri.parse("smsto:");

        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);

        if (ShareUtils.startActivitySafely(context, sendIntent)) {
            if (listener != null) {
                listener.onShareResult(32, 1);
            }
        } else {
            if (listener != null) {
                listener.onShareResult(32, 2);
            }
        }
    }
}
