/*
 * Starts ShareHandlerActivity with a channel number and a ShareEntity in its intent. For channel
 * 1, installWeChat first registers com.tencent.mm with the signature the SDK checks. The test then
 * follows the image file to the intent sent to WeChat, answers through WXEntryActivity and checks
 * that the handler finishes with channel and status extras. For channel 4 the handler finishes at
 * once with status 2. After each test the receiver-flag system property is cleared.
 */
package com.welvanor.common.sharelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.cherry.cn.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerActivityTest {

    private ShareHandlerActivity start(int channel, ShareEntity entity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHandlerActivity.class)
                .putExtra("extra_show_channel", channel).putExtra("extra_share_data", entity);
        return Robolectric.buildActivity(ShareHandlerActivity.class, intent).setup().get();
    }

    /** Registers a "com.tencent.mm" package signed as the SDK expects WeChat to be. */
    private static void installWeChat() throws Exception {
        // The expected signature is read by reflection from the SDK's private static field and
        // used as is, so the installed package passes the SDK's signature check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @After
    public void stopCheckingReceiverFlags() {
        // Clearing the property keeps the stricter receiver check from carrying over into later
        // tests in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void weChatSendsTheImageFileAndReturnsWeChatsAnswer() throws Exception {
        installWeChat();
        // As Android 14 does, refuse a receiver registered with no export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "share.png");
        // A 40x30 all-red bitmap is written as a PNG in the cache directory, and its path becomes
        // the entity's image URL.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareEntity entity = new ShareEntity("t", "c");
        entity.setImageUrl(png.getPath());
        entity.setImageOnly(true);

        ShareHandlerActivity handler = start(1, entity);
        // Robolectric records the intent sent to WeChat instead of delivering it, so the test
        // reads it back here.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the SDK request from the intent extras, giving access to the scene
        // and the image bytes.
        req.fromBundle(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(40, sent.getWidth());
        // The colour is checked within a range, red above 240 and green below 16, rather than as
        // an exact pixel value.
        assertTrue(Color.red(sent.getPixel(5, 5)) > 240 && Color.green(sent.getPixel(5, 5)) < 16);

        // WeChat answers through WXEntryActivity, whose broadcast ends the handler.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Only create is run; onResp is then called directly as the SDK would call it with
        // WeChat's answer.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        // Idling the main looper delivers the broadcast and runs the finish calls queued on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertTrue(handler.isFinishing());
        assertEquals(1, shadowOf(handler).getResultIntent().getIntExtra("extra_show_channel", 0));
        // Status 1 follows ERR_OK here; the unknown-channel test below gets status 2.
        assertEquals(1, shadowOf(handler).getResultIntent().getIntExtra("extra_share_status", 0));
    }

    @Test
    public void unknownChannelFails() {
        // Channel 4 is not one the handler sends, so it finishes during setup and returns the
        // channel with status 2.
        ShareHandlerActivity handler = start(4, new ShareEntity("t", "c"));
        assertTrue(handler.isFinishing());
        assertEquals(4, shadowOf(handler).getResultIntent().getIntExtra("extra_show_channel", 0));
        assertEquals(2, shadowOf(handler).getResultIntent().getIntExtra("extra_share_status", 0));
    }
}
