package net.appcloudbox.ads.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import app.ads.config.AdapterConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppCloudBox's frequency-cap provider (not served). "canLoadAdAndRecordLoadingAd"
 * with an AdapterConfig under "adapterconfig" answers "CanLoadAd": true, and records the load,
 * while the adapter has had fewer than frequencyCap loads in the last frequencyTime seconds. A
 * cap or time of 0 or less sets no limit. The counts live as long as the process.
 */
public class FrequencyCapProvider extends ContentProvider {
    private final Map<String, Deque<Long>> loads = new HashMap<>();

    /** The provider's Uri. */
    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".frequencycap");
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"canLoadAdAndRecordLoadingAd".equals(method) || extras == null
                || !(extras.getSerializable("adapterconfig") instanceof AdapterConfig)) {
            return null;
        }
        AdapterConfig config = (AdapterConfig) extras.getSerializable("adapterconfig");
        int cap = config.getFrequencyCap();
        long window = config.getFrequencyTime() * 1000L;
        long now = SystemClock.elapsedRealtime();
        Deque<Long> times = loads.computeIfAbsent(config.getName(), k -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() >= window) {
            times.pollFirst();
        }
        boolean canLoad = cap <= 0 || window <= 0 || times.size() < cap;
        if (canLoad) {
            times.addLast(now);
        }
        Bundle result = new Bundle();
        result.putBoolean("CanLoadAd", canLoad);
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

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
