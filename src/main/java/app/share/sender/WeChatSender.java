/*
 * Shares a ShareEntity or a bitmap to WeChat through the Open SDK, to a chat or to the timeline
 * depending on scene. share stores the entity and listener in fields, then shareEntity picks an
 * image source and ends in sendMessage or shareImage, which pass a SendMessageToWX request to
 * api.sendReq. Apart from failures reported immediately, results arrive later through
 * WxCallbackReceiver, which reads the same listener and scene fields, so registerReceiver should
 * run before sharing and unregisterReceiver once the result is no longer wanted.
 */
package app.share.sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.res.DrawableIds;
import app.res.ShareMessages;
import app.callback.ShareResultListener;
import app.task.BitmapLoadTask;
import app.util2.ToastUtils;
import app.util2.WxConfig;

import com.welvanor.common.sharelibrary.bean.ShareEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享（朋友圈和朋友）
 */
public class WeChatSender extends ShareSender {

    /**
     * These are the values of the scene field; any other value leaves req.scene unset by this code
     * in both request builders.
     */
    private static final int SHARE_TO_SESSION = 1;
    private static final int SHARE_TO_TIMELINE = 2;

    public int scene;
    public ShareEntity entity;
    /**
     * share writes this field and the receiver reads it when the result broadcast arrives, so a
     * later share replaces the listener that earlier results go to.
     */
    public ShareResultListener listener;
    public IWXAPI api;
    public WxCallbackReceiver receiver;

    public WeChatSender(Context context, int scene) {
        super(context);
        // The application context replaces the given one, so the receiver is registered on, and
        // must be unregistered from, the application context rather than an Activity.
        this.context = context.getApplicationContext();
        this.scene = scene;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WxConfig.getAppId(this.context));
    }

    public void registerReceiver() {
        receiver = new WxCallbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The broadcast must carry the "weixin_result" extra, or onReceive ignores it. Only this
        // app's WXEntryActivity sends it, so the receiver is not exported.
        intentFilter.addAction("com.financial360.nicaifu.share.action.WEIXIN_CALLBACK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Sends the bitmap as a WeChat image message with a JPEG thumbnail. A null bitmap or a missing
     * WeChat app reports status 2 with scene as the channel, while a send does not call the
     * listener here.
     */
    public void shareImage(Bitmap bitmap, ShareResultListener listener) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onShareResult(scene, 2);
            }
            return;
        }
        if (api.isWXAppInstalled()) {
            WXMediaMessage msg = new WXMediaMessage();
            WXImageObject imgObj = new WXImageObject(bitmap);
            msg.mediaObject = imgObj;
            // Example: a 1000x800 bitmap halves to 500x400 (200000 pixels) and then to 250x200
            // (50000), where the loop stops; integer division drops odd remainders.
            int pw = bitmap.getWidth();
            int ph = bitmap.getHeight();
            // 缩略图边长减半，直到像素数不超过 62500
            while (pw * ph > 62500) {
                pw /= 2;
                ph /= 2;
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, pw, ph, true);
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
                msg.thumbData = os.toByteArray();
                os.close();
            } catch (Exception e) {
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (SHARE_TO_SESSION == scene) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (SHARE_TO_TIMELINE == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } else {
            if (listener != null) {
                listener.onShareResult(scene, 2);
            }
            ToastUtils.showToastResId(context, ShareMessages.wechatNotInstalled, true);
        }
    }

    public void unregisterReceiver() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public void share(ShareEntity entity, ShareResultListener listener) {
        this.entity = entity;
        this.listener = listener;
        // A null entity returns without calling the listener or showing a toast.
        if (entity == null) return;
        shareEntity();
    }

    /**
     * An empty image URL uses the drawable resource id, or sends text only when that id is 0. A
     * URL starting with http is downloaded by BitmapLoadTask, and any other URL is read as a local
     * file path. Only the URL paths honor isImageOnly.
     */
    public final void shareEntity() {
        if (api.isWXAppInstalled()) {
            final String iconUrl = entity.getImageUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                if (entity.getImageResId() == 0) {
                    sendWithoutImage();
                    return;
                }

                BitmapDrawable d = null;
                // The catch also absorbs a ClassCastException when the drawable is not a
                // BitmapDrawable, leaving d null so the share goes on without an image.
                try {
                    d = (BitmapDrawable) ContextCompat.getDrawable(context, entity.getImageResId());
                } catch (Exception e) {
                }
                if (d == null) {
                    sendWithoutImage();
                    return;
                }
                sendMessage(d.getBitmap());

            } else {
                if (iconUrl.startsWith("http")) {
                    // Both callbacks read entity and listener from the fields when they run, not
                    // as they were when the task started.
                    BitmapLoadTask task = new BitmapLoadTask(iconUrl, new BitmapLoadTask.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bmp) {
                            if (entity.isImageOnly()) {
                                shareImage(bmp, listener);
                            } else {
                                sendMessage(bmp);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            // A failed download still shares, through sendMessage with no bitmap,
                            // even when isImageOnly is set.
                            sendWithoutImage();
                        }
                    });
                    task.execute();
                } else {
                    boolean onlyImage = entity.isImageOnly();
                    // An existing file that fails to decode gives null here, which shareImage
                    // reports as status 2 and buildMessage replaces with the default thumbnail.
                    Bitmap bitmap = loadBitmap(iconUrl);
                    if (onlyImage) {
                        shareImage(bitmap, listener);
                    } else {
                        sendMessage(bitmap);
                    }
                }
            }

        } else {
            if (listener != null) {
                listener.onShareResult(scene, 2);
            }
            ToastUtils.showToastResId(context, ShareMessages.wechatNotInstalled, true);
        }
    }

    public final void sendWithoutImage() {
        sendMessage(null);
    }

    public final void sendMessage(Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = buildMessage(bitmap);
        if (SHARE_TO_SESSION == scene) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (SHARE_TO_TIMELINE == scene) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * With a URL, the message becomes a webpage link whose thumbnail is the given bitmap, or the
     * default resource when the bitmap is null. Without a URL, it is a text object of the content
     * and the bitmap is ignored.
     */
    public final WXMediaMessage buildMessage(Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = entity.getTitle();
        msg.description = entity.getContent();
        if (!TextUtils.isEmpty(entity.getUrl())) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.shareDefaultThumb);
                if (bitmap != null) {
                    msg.setThumbImage(scaleThumb(bitmap));
                }
            } else {
                msg.setThumbImage(scaleThumb(bitmap));
            }
            msg.mediaObject = new WXWebpageObject(entity.getUrl());
        } else {
            msg.mediaObject = new WXTextObject(entity.getContent());
        }
        return msg;
    }

    private static final int THUMB_SIZE = 150;

    /**
     * Scales to fit a 150-pixel box while keeping the aspect ratio, enlarging small images too:
     * 600x300 gives scale min(0.25, 0.5) = 0.25, so 150x75; 100x50 gives scale 1.5, so also
     * 150x75.
     */
    public Bitmap scaleThumb(Bitmap bitmap) {
        float scale = Math.min(((float) THUMB_SIZE) / bitmap.getWidth(), ((float) THUMB_SIZE) / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false /* filter */);
    }

    /**
     * Treats entry as a file path; a missing file, or an OutOfMemoryError while decoding, yields
     * the default thumbnail resource.
     */
    public Bitmap loadBitmap(String entry) {
        File file = new File(entry);
        if (file.exists()) {
            try {
                return BitmapFactory.decodeFile(entry);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), DrawableIds.shareDefaultThumb);
    }

    public class WxCallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the weixin_result extra are ignored. ERR_OK reports status 1 with
            // a success toast, and any other error code reports status 2.
            if (intent.hasExtra("weixin_result")) {
                int result = intent.getIntExtra("weixin_result", BaseResp.ErrCode.ERR_USER_CANCEL);
                int status = result == BaseResp.ErrCode.ERR_OK ? 1 : -1;
                if (status == 1) {
                    if (listener != null) {
                        listener.onShareResult(scene, 1);
                    }
                    ToastUtils.showToastResId(context, ShareMessages.shareSuccess, true);
                } else {
                    if (listener != null) {
                        listener.onShareResult(scene, 2);
                    }
                }
            }
        }
    }
}
