/*
 * Base for senders, holding the Context each one launches from.
 */
package app.share.sender;

import android.content.Context;

/**
 * 分享逻辑抽象类
 */
public abstract class ShareSender {
    public Context context;

    public ShareSender(Context context) {
        this.context = context;
    }
}
