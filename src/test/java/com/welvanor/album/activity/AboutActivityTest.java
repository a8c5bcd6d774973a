/*
 * Starts the About screen and checks the version text. It checks that exactly one view under the
 * content root shows the app name, and that the back view finishes the activity.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cherry.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The About screen shows the app's name and version, and goes back. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsNameAndVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        ArrayList<View> named = new ArrayList<>();
        // Collects every view under the content root whose text matches the app name. A count of 1
        // means the name is shown once.
        about.findViewById(android.R.id.content).findViewsWithText(named, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());
        about.findViewById(R.id.tv_about_back).performClick();
        assertTrue(about.isFinishing());
    }
}
