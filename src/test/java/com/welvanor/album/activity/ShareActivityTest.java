/*
 * Covers the screen shown after saving an image, and the chain it starts for sharing.
 * startShareScreen writes a small blue PNG to the cache and opens ShareActivity on it. clickShare
 * presses share and returns the dialog intent that was started for a result. shareThrough builds
 * the dialog from that intent, taps a channel, builds the handler it starts, and then hands each
 * result back one level, handler to dialog and dialog to the share screen. It returns the intent
 * the handler started, so a test can check what would be sent.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import com.cherry.cn.R;
import com.welvanor.common.sharelibrary.ShareDialogActivity;
import com.welvanor.common.sharelibrary.ShareHandlerActivity;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import butterknife.internal.Clicks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Before
    public void enableClicks() {
        Clicks.enable();
    }


    /**
     * Set by startShareScreen, which each test must call before clickShare or shareThrough.
     */
    private ShareActivity shareScreen;
    /**
     * Kept so the tests can compare the image path that the share data carries.
     */
    private File png;

    /**
     * Writes a 40 by 30 solid blue PNG to the cache and passes its path as "file" to a fully set
     * up ShareActivity.
     */
    private void startShareScreen() throws Exception {
        png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("file", png.getPath());
        shareScreen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Clicks the share button and returns the channel dialog it starts, as the share screen sees it. */
    private Intent clickShare() {
        shareScreen.findViewById(R.id.btn_share_share).performClick();
        return shadowOf(shareScreen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void showsTheFileAndSharesItAsAnImage() throws Exception {
        startShareScreen();
        // Polls for at most 5 s of uptime, draining the main looper between checks, until the
        // image view has a drawable.
        long end = SystemClock.uptimeMillis() + 5000;
        while (shareScreen.ivSaveImg.getDrawable() == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(shareScreen.ivSaveImg.getDrawable());

        Intent dialog = clickShare();
        assertEquals(ShareDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog is opened with -1 as "extra_show_channel".
        assertEquals(-1, dialog.getIntExtra("extra_show_channel", 0));
        ShareEntity entity = (ShareEntity) dialog.getSerializableExtra("extra_share_data");
        assertEquals(png.getPath(), entity.getImageUrl());
        // The image path is the saved file, the share is marked image-only, and the content is the
        // share_content string.
        assertTrue(entity.isImageOnly());
        assertEquals(shareScreen.getString(R.string.share_content), entity.getContent());

        // Drains the main looper before done is pressed; done then finishes the screen at once.
        shadowOf(Looper.getMainLooper()).idle();
        shareScreen.findViewById(R.id.tv_done).performClick();
        assertTrue(shareScreen.isFinishing());
    }

    /** Runs a channel from the share screen through the dialog and the handler; returns what the sender started. */
    private Intent shareThrough(int channelViewId, int channel) {
        Intent dialogIntent = clickShare();
        ActivityController<ShareDialogActivity> dialogController = Robolectric.buildActivity(ShareDialogActivity.class, dialogIntent).setup();
        ShareDialogActivity dialog = dialogController.get();
        dialog.findViewById(channelViewId).performClick();
        // Tapping a channel starts the handler for a result; its intent is checked to name
        // ShareHandlerActivity.
        Intent handlerIntent = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(ShareHandlerActivity.class.getName(), handlerIntent.getComponent().getClassName());

        ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class, handlerIntent).setup().get();
        // Read right after setup, because the handler starts the sender and finishes itself while
        // being set up.
        Intent started = shadowOf(handler).getNextStartedActivity();
        assertTrue(handler.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(handler).getResultCode());
        Intent handlerResult = shadowOf(handler).getResultIntent();
        assertEquals(channel, handlerResult.getIntExtra("extra_show_channel", 0));
        assertEquals(1, handlerResult.getIntExtra("extra_share_status", 0));

        // The handler's result goes back to the dialog, and the dialog's to the share screen.
        shadowOf(dialog).receiveResult(handlerIntent, Activity.RESULT_OK, handlerResult);
        assertTrue(dialog.isFinishing());
        Intent dialogResult = shadowOf(dialog).getResultIntent();
        assertEquals(channel, dialogResult.getIntExtra("extra_show_channel", 0));
        assertEquals(1, dialogResult.getIntExtra("extra_share_status", 0));
        // The dialog's result goes back under the intent the share screen started it with, which
        // closes the chain.
        shadowOf(shareScreen).receiveResult(dialogIntent, Activity.RESULT_OK, dialogResult);
        return started;
    }

    @Test
    public void smsAndEmailSendTheTextAndTheResultComesBack() throws Exception {
        startShareScreen();
        String text = shareScreen.getString(R.string.share_content);

        // SMS is channel 32: a view intent on "smsto:" with the text in "sms_body".
        Intent sms = shareThrough(R.id.share_channel_sms, 32);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text + "null", sms.getStringExtra("sms_body"));

        // Drains what the first result delivery posted before the second share starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Email is channel 64: a sendto intent on "mailto:" with the share_title string as the
        // subject.
        Intent email = shareThrough(R.id.share_channel_email, 64);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals(shareScreen.getString(R.string.share_title), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text + "null", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
