/*
 * Hands share content to an email app through a mailto ACTION_SENDTO Intent, with the title as the
 * subject and the content followed by the URL as the body. It reports channel 64 to the listener:
 * status 1 when ShareUtils.startActivitySafely returns true, 2 when it returns false.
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
 * 邮箱分享
 */
public class EmailSender extends ShareSender {

    public EmailSender(Context context) {
        super(context);
    }

    public void share(ShareEntity entity, ShareResultListener listener) {
        // A null entity or empty content only shows a toast; the listener is not called.
        if (entity == null || TextUtils.isEmpty(entity.getContent())) {
            ToastUtils.showToastResId(context, ShareMessages.contentEmpty, true);
            return;
        }
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));// 只有邮件应用程序能响应
        if (!TextUtils.isEmpty(entity.getTitle())) {
            i.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        }
        i.putExtra(Intent.EXTRA_TEXT, entity.getContent() + entity.getUrl());
        if (ShareUtils.startActivitySafely(context, i)) {
            if (listener != null) {
                listener.onShareResult(64, 1);
            }
        } else {
            if (listener != null) {
                listener.onShareResult(64, 2);
            }
        }
    }
}
