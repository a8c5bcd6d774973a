package com.welvanor.album;

import app.base.App;

/**
 * The application: sets the shared app context before anything else runs.
 */
public class AlbumApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
