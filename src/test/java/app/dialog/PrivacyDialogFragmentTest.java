/*
 * Drives the privacy dialog that SplashActivity shows on a first start. Tapping agree has to
 * record that the app was entered and then start MainActivity. The first clickable span in the
 * dialog text has to cover exactly the terms string and open WebviewActivity with the terms page
 * URL.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.cherry.cn.R;
import com.welvanor.album.activity.MainActivity;
import com.welvanor.album.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cache.PreferenceStore;

/** The privacy dialog's agree and links. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogFragmentTest {

    /**
     * Returns the dialog and hands the activity back through the one-element array, so callers can
     * read the intents it started; 500 ms of simulated time lets the splash put up its dialog.
     */
    private Dialog showDialog(SplashActivity[] splash) {
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeStoresTheFlagAndOpensMain() {
        SplashActivity[] splash = new SplashActivity[1];
        showDialog(splash).findViewById(R.id.btn_agreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed here is true, so reading false proves the agree tap wrote the flag.
        assertFalse(PreferenceStore.create(RuntimeEnvironment.getApplication(), "album_enter_app")
                .getBoolean("PREF_KEY_IS_FIRST_ENTER", true));
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTheWebScreen() {
        SplashActivity[] splash = new SplashActivity[1];
        TextView content = showDialog(splash).findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span's start and end have to cut out exactly the terms text, so a link that is
        // shifted off that text fails here.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_dialog_content_terms),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The page URL travels in the "extra.url" extra of the started intent.
        assertEquals("https://cdn.example/legal/terms_of_service.html", next.getStringExtra("extra.url"));
    }
}
