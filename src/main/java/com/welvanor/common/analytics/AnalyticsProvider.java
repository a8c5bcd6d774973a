/*
 * Routes named commands sent through ContentProvider.call to one AnalyticsTracker held by the
 * provider, so other components can start, stop and log events without holding the tracker
 * themselves. Each call runs at most one tracker method and returns an empty Bundle. The data
 * hooks store nothing and answer null or 0.
 */
package com.welvanor.common.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;

import java.util.Map;

public class AnalyticsProvider extends ContentProvider {

    /**
     * Set together with initialized on the first call; every branch below relies on it being
     * non-null once initialized is true.
     */
    public AnalyticsTracker analytics;
    public boolean initialized = false;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Bundle call(String method, @Nullable String arg, @Nullable Bundle extras) {
        // The tracker is created lazily on the first call; Flurry is enabled unless the first call says otherwise.
        if (!initialized) {
            boolean enableFlurry = true;
            // A METHOD_ENABLE_FLURRY call after the first one changes nothing: initialized is
            // already true and no branch below matches it.
            if ("METHOD_ENABLE_FLURRY".equals(method)) {
                enableFlurry = extras.getBoolean("EXTRA_ENABLE_FLURRY", true);
            }
            analytics = new AnalyticsTracker(getContext(), enableFlurry);
            initialized = true;
        }
        if ("METHOD_START".equals(method)) {
            analytics.start(getContext());
        } else if ("METHOD_STOP".equals(method)) {
            analytics.stop();
        } else if ("METHOD_LOG_EVENT".equals(method)) {
            String id = extras.getString("EXTRA_EVENT_ID");
            // The value must be a Serializable Map stored under EXTRA_EVENT_VALUE, for example a
            // HashMap; any other type fails this cast with ClassCastException.
            Map map = (Map) extras.getSerializable("EXTRA_EVENT_VALUE");
            analytics.logEvent(id, map);
        } else if ("METHOD_START_FLURRY".equals(method)) {
            analytics.startFlurry(getContext());
        } else if ("METHOD_STOP_FLURRY".equals(method)) {
            analytics.stopFlurry();
        }
        // Unknown method strings also end here, so the returned Bundle never signals success or
        // failure.
        return new Bundle();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
