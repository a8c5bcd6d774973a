/*
 * Starts ShareDialogActivity with a channel mask and an optional ShareEntity in its intent. It
 * checks that without content the dialog shows the empty-content toast and finishes. It also
 * checks that the WeChat rows appear only once the com.tencent.mm package is installed, and that
 * the rows otherwise follow the mask.
 */
package com.welvanor.common.sharelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.cherry.cn.R;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

    private ShareDialogActivity start(int showChannel, ShareEntity entity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDialogActivity.class)
                .putExtra("extra_show_channel", showChannel);
        // The extra is left out entirely for a null entity, which is how the missing-content case
        // is produced.
        if (entity != null) {
            intent.putExtra("extra_share_data", entity);
        }
        // setup takes the activity through create, start and resume, so its views and visibility
        // are set before the test reads them.
        return Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
    }

    private static int visibility(ShareDialogActivity dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void missingContentToastsAndFinishes() {
        ShareDialogActivity dialog = start(-1, null);
        assertTrue(dialog.isFinishing());
        assertEquals(dialog.getString(R.string.share_content_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatIsOfferedOnlyWhenInstalledAndChannelsFollowTheMask() {
        ShareEntity entity = new ShareEntity("t", "c");
        // -1 sets every bit, yet both WeChat rows are gone because the package is not installed.
        ShareDialogActivity dialog = start(-1, entity);
        assertEquals(View.GONE, visibility(dialog, R.id.share_channel_wechat_session));
        assertEquals(View.GONE, visibility(dialog, R.id.share_channel_wechat_timeline));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_channel_sms));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_channel_email));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The shadow package manager now reports the package as installed to the next dialog
        // started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Mask 1 | 32 = 33 shows the session and SMS rows and hides the timeline and email rows.
        dialog = start(1 | 32, entity);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_channel_wechat_session));
        assertEquals(View.GONE, visibility(dialog, R.id.share_channel_wechat_timeline));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_channel_sms));
        assertEquals(View.GONE, visibility(dialog, R.id.share_channel_email));
    }
}
