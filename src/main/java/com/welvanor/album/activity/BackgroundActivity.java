package com.welvanor.album.activity;

import android.app.Activity;

/**
 * The template screen; its own issue (6) brings the real one. Here it only lets the feed open it.
 */
public class BackgroundActivity extends Activity {
}
