/*
 * Tests the screen shown before the photo editor, with its images served by a local stub server.
 * open builds the intent for a given type, waits until the origin image, and the author image when
 * one is needed, have been loaded, and returns the activity. pickPhoto taps the pick button,
 * answers the system picker with a fixed content URI and checks the editor intent that follows.
 * The "model" type passes its backdrop URL to the editor as background, while "material" passes
 * the origin image URL and shows the author.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;
import com.welvanor.common.entity.ModelEntity;

import butterknife.internal.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    /**
     * A fresh server is started for each test and stopped in stop.
     */
    StubServer server;
    /**
     * Holds one empty category. The editor intent must carry a list equal to it.
     */
    final ArrayList<ModelEntity.ModelCategory> categories = new ArrayList<>();
    /**
     * Only passed through the intents; it is never opened.
     */
    final Uri photo = Uri.parse("content://media/external/images/media/7");

    @Before
    public void start() throws Exception {
        Clicks.enable();
        server = StubServer.start();
        categories.add(new ModelEntity.ModelCategory());
    }

    @After
    public void stop() {
        // Clears Glide's shared instance so the next test does not reuse loads or caches bound to
        // this test's server.
        Glide.tearDown();
        server.stop();
    }

    BackgroundActivity open(String type, String title, String authorName, boolean needAuthor) throws Exception {
        // Only "model" gets a backdrop URL, and the author URL is set only when an author is
        // needed; otherwise both are empty strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class)
                .putExtra("needauthor", needAuthor)
                .putExtra("originUrl", server.baseUrl() + "img/ff0000.png")
                .putExtra("backDropUrl", "model".equals(type) ? server.baseUrl() + "img/0000ff.png" : "")
                .putExtra("authorUrl", needAuthor ? server.baseUrl() + "img/00ff00.png" : "")
                .putExtra("title", title)
                .putExtra("authorName", authorName)
                .putExtra("type", type)
                .putExtra("categoryList", categories);
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        // Glide loads asynchronously, so this polls until the needed drawables are set.
        Waits.until(() -> activity.ivOrigin.getDrawable() != null
                && (!needAuthor || activity.ivAuthor.getDrawable() != null));
        return activity;
    }

    /** Picks a photo through the system picker and returns the editor's start intent. */
    Intent pickPhoto(BackgroundActivity activity) {
        activity.findViewById(R.id.btn_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncer re-arm
        ShadowActivity shadow = shadowOf(activity);
        // The picker is only recorded, not run, so the test supplies its result by hand.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Delivers the picked photo to onActivityResult, which must start the editor straight
        // away.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getParcelableExtra("imageUri"));
        assertEquals(categories, edit.getSerializableExtra("categoryList"));
        return edit;
    }

    /** A template opens the editor with its backdrop and the picked photo. */
    @Test
    public void templateOpensEditorWithBackdrop() throws Exception {
        BackgroundActivity activity = open("model", "Summer", "", false);
        Waits.screenshot(activity, "template_screen");
        assertEquals("Summer", activity.tvTitle.getText().toString());
        // A template hides the author row.
        assertEquals(View.GONE, activity.layoutAuthor.getVisibility());
        assertEquals(server.baseUrl() + "img/0000ff.png", pickPhoto(activity).getStringExtra("backgroundUrl"));
    }

    /** A material shows its author and opens the editor with the photo itself as background. */
    @Test
    public void materialShowsAuthorAndUsesPhotoAsBackground() throws Exception {
        BackgroundActivity activity = open("material", "", "Ann Lee", true);
        assertEquals(View.VISIBLE, activity.layoutAuthor.getVisibility());
        assertEquals("Ann Lee", activity.tvAuthorName.getText().toString());
        assertEquals(server.baseUrl() + "img/ff0000.png", pickPhoto(activity).getStringExtra("backgroundUrl"));
    }
}
