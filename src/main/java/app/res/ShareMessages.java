/*
 * Maps each share outcome the user is told about to a string resource id, so the message text can
 * change in the resources without touching this class.
 */
package app.res;

import com.cherry.cn.R;

/**
 * String ids of the messages the share code toasts.
 */
public final class ShareMessages {
    public static final int contentEmpty = R.string.share_content_empty;
    public static final int wechatNotInstalled = R.string.share_wechat_not_installed;
    public static final int shareSuccess = R.string.share_success;
    public static final int bitmapMissing = R.string.share_bitmap_missing;
    public static final int storageNotMounted = R.string.share_storage_not_mounted;
}
