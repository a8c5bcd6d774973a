/*
 * Keeps the ad strategy config current. The constructor fixes device, version and test-bucket
 * values, loads the cached or bundled config into configMap, and queues message 101 on a
 * main-looper Handler whose handling calls fetchRemoteConfig, which re-arms the timer through
 * scheduleRefresh. A fetch sends a conditional GET, stores a new body via a temp file, saves ETag
 * and Last-Modified into RemoteFileInfo, writes a separate splash file, and passes the parsed map
 * to applyConfig, which notifies the listener. Sync time, interval, test bucket and SDK version
 * persist in SharedPreferences, and changed channel data from saveChannelInfo forces a refetch.
 */
package app.ads.strategy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.ads.config.analytics.AnalyticsKeys;
import app.ads.config.analytics.EventDispatcher;
import app.ads.config.analytics.PerformanceTracer;
import app.ads.res.core.net.HttpRequest;
import app.ads.res.core.net.http.protocol.HttpMethod;
import app.ads.res.core.util.AdLog;
import app.ads.res.core.util.ErrorInfo;
import app.ads.res.core.util.FileUtils;
import app.ads.res.core.util.JsonUtils;
import app.ads.res.core.util.StringCodec;
import app.ads.res.core.util.TaskExecutor;
import app.base.App;
import app.info.VersionInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GEConfigManager  {
    private static final String TAG = "GEConfig";
    /**
     * Request timeouts in milliseconds: 10 seconds to connect, 30 seconds to read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Thirty minutes: the retry delay once the refresh interval has already passed, capped by the
     * interval when that is shorter.
     */
    private static final long DEFAULT_TIME_TOLERANT_MILLS = 1800000L;

    /**
     * Both ids must be non-negative for isParamsValid to allow a fetch, so the -1 default blocks
     * fetching.
     */
    public int capacityId = -1;
    public int goldeneyeId = -1;
    public Context context;
    public String appVersion;
    public String osVersion;
    public String prefsName;
    public String packageName;
    public String sdkVersion;
    /**
     * Bucket from 0 to 95 in steps of 5, chosen once, persisted and sent with every request.
     */
    public int testPercentage = 0;
    /**
     * Parsed from the constructor's localPlacements; stays null when that JSON is invalid outside
     * debug mode, which turns mergeLocalConfig into a no-op.
     */
    public JSONObject localConfig;
    /**
     * Replaced wholesale by loadLocalConfig and applyConfig rather than edited, so readers holding
     * the old map keep a consistent snapshot.
     */
    public Map<String, ?> configMap;
    /**
     * Validators and the SDK version of the cached file, reloaded from preferences on
     * construction.
     */
    public RemoteFileInfo remoteFileInfo;
    /**
     * Kept so a forced fetch can cancel it and an unforced fetch can back off while it is still
     * running.
     */
    public HttpRequest currentRequest;
    public ConfigChangeListener changeListener;
    public String configUrl = "http://strategy-debug.example/adsconfig/v1/default";
    public int rawResId;

    // 更新timer的handler
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 101 is the only refresh trigger; the timer fetch is never forced, so
            // fetchRemoteConfig still honors the refresh interval.
            switch (msg.what) {
                case 101: {
                    AdLog.i(TAG, "timer handler refresh config!");
                    fetchRemoteConfig(false);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Order matters: preferences are read only after context and prefsName are set, clearSyncState
     * runs before remoteFileInfo is loaded so a new SDK starts without validators, and
     * scheduleRefresh comes last once configMap exists.
     */
    public GEConfigManager(Context context, int rawResId, String fileName, String configUrl, int goldeneyeId, int capacityId, String sdkVersion,String localPlacements) {
        this.context = context;
        prefsName = fileName;//保存配置文件的名字
        packageName = context.getPackageName();
        this.rawResId = rawResId;
        appVersion = VersionInfo.getVersionName();
        osVersion = Build.VERSION.RELEASE;
        this.goldeneyeId = goldeneyeId;
        this.capacityId = capacityId;
        this.sdkVersion = sdkVersion;
        // Invalid placements JSON aborts construction with a RuntimeException in debug mode but is
        // only logged otherwise.
        try {
            localConfig=new JSONObject(localPlacements);
        } catch (Exception e) {
            if (AdLog.isDebugMode()){
                throw new RuntimeException(e.getMessage());
            }else {
                AdLog.d(TAG, "Config placements is error ");
            }
        }
        this.configUrl = configUrl;
        // A stored -1 default marks a first run; the random bucket picked then is saved so later
        // launches reuse it.
        testPercentage = ConfigStorage.getIntPref(context, prefsName, "goldeneye.test_percentage", -1);
        if (testPercentage < 0) {
            // Math.random() in [0, 1) times 20, truncated, gives 0..19; e.g. 0.37 gives 7, times 5
            // is 35.
            setTestPercentage((int) (Math.random() * 20) * 5);
        }
        AdLog.d(TAG, "testPercentage  " + testPercentage);
        String lastSdkVersion = ConfigStorage.getStringPref(context, prefsName, "goldeneye.last_sdk_version", "");
        AdLog.d(TAG, "lastSdkVersion  " + lastSdkVersion +"  sdkVersion  "+sdkVersion);
        // A changed SDK version drops the sync time and saved validators, so the next fetch is
        // unconditional and loadConfig, seeing no recorded file version, recopies the raw
        // resource.
        if (!TextUtils.equals(lastSdkVersion, sdkVersion)) {
            clearSyncState();
            ConfigStorage.putStringPref(context, prefsName, "goldeneye.last_sdk_version", sdkVersion);
        }
        remoteFileInfo = RemoteFileInfo.loadFromPrefs(context, prefsName);
        loadLocalConfig();
        // Posts message 101 with zero delay; it is handled on the main looper after the
        // constructor returns.
        scheduleRefresh(true);
    }

    /**
     * Ids, versions, platform and test bucket are always sent; channel, media and store come from
     * preferences written by saveChannelInfo and are left out when empty rather than sent blank.
     */
    public final Map<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences sp = App.getAppContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE);
        params.put("app_version", appVersion);
        params.put("bundleid", packageName);
        params.put("capacity_id", "" + capacityId);
        String media = sp.getString("channel_media", "");
        String subChannel = sp.getString("channel_sub_channel", "");
        String store = sp.getString("channel_store", "");
        if (!TextUtils.isEmpty(subChannel)) {
            params.put("channel", subChannel);
        }
        params.put("goldeneyeid", "" + goldeneyeId);
        if (!TextUtils.isEmpty(media)) {
            params.put("media", media);
        }
        params.put("os_version", osVersion);
        params.put("platform", "Android");
        params.put("sdkversion", sdkVersion);
        if (!TextUtils.isEmpty(store)) {
            params.put("store", store);
        }
        params.put("test_percentage", "" + testPercentage);
        AdLog.d(TAG, "fetch remote config - params : " + params.toString());
        return params;
    }

    /**
     * Removing the sync time makes isRefreshExpired true, and removing the saved RemoteFileInfo
     * means the next load starts with no conditional headers; the in-memory remoteFileInfo keeps
     * its values until reloaded.
     */
    public void clearSyncState() {
        ConfigStorage.removePref(context, prefsName, "goldeneye.config_last_sync_time");
        ConfigStorage.removePref(context, prefsName, "goldeneye.remote_file_last_modify_info");
    }

    /**
     * @param forceFetch 服务器缓存是否使用最新请求
     */
    public synchronized void fetchRemoteConfig(boolean forceFetch) {
        if (AdLog.isLogEnabled()) {
            AdLog.d(TAG, "fetch remote config - forceFetch : " + forceFetch + " timer=" + refreshHandler.hasMessages(101));
        }
        // Invalid parameters still reschedule, so the timer keeps retrying instead of stopping for
        // good.
        if (!isParamsValid()) {
            AdLog.d(TAG, "fetch remote config - params error");
            scheduleRefresh(false);
            return;
        }

        // A forced fetch cancels any request in flight and skips the interval check; an unforced
        // one returns early while the last sync is still fresh.
        if (forceFetch) {
            if (currentRequest != null) {
                currentRequest.cancel();
                currentRequest = null;
            }
        } else {
            if (!isRefreshExpired()) {
                scheduleRefresh(false);
                return;
            }
        }

        // Only an unforced fetch can reach this with a request set, because forcing has already
        // cleared currentRequest.
        if (currentRequest != null && currentRequest.getState() == HttpRequest.RequestState.Running) {
            AdLog.d(TAG, "fetch remote config - request is running");
            scheduleRefresh(false);
            return;
        }

        AdLog.d(TAG, "fetch remote config - start new request: " + configUrl);
        currentRequest = new HttpRequest(configUrl, HttpMethod.GET);
        currentRequest.setParams(buildRequestParams());

        // Conditional headers let the server answer 304 when the cached file is still current;
        // each header is added only when its stored value is non-empty.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(remoteFileInfo.lastModified)) {
            headers.put("If-Modified-Since", remoteFileInfo.lastModified);
        }
        if (!TextUtils.isEmpty(remoteFileInfo.eTag)) {
            headers.put("If-None-Match", remoteFileInfo.eTag);
        }
        if (!headers.isEmpty()) {
            currentRequest.setHeaders(headers);
        }
        currentRequest.setConnectTimeout(CONNECT_TIMEOUT);
        currentRequest.setReadTimeout(READ_TIMEOUT);
        // 计时从拉取到解析完成结束
        AnalyticsKeys.fetchConfigTraceId = PerformanceTracer.startTrace("ge_fetch_remote_config_async");
        // Every path through these callbacks ends by rescheduling, either via resetRefreshTimer or
        // the final call in onSuccess, so the next timed fetch is always queued.
        currentRequest.setResponseCallback(new HttpRequest.ResponseCallback() {
            @Override
            public void onFailure(HttpRequest request, ErrorInfo error) {
                AdLog.d(TAG, "fetch remote config error : " + error.getMessage());
                resetRefreshTimer();
                PerformanceTracer.endTraceWithAttribute(AnalyticsKeys.fetchConfigTraceId, "result",
                        buildErrorMessage(request));
            }

            @Override
            public void onSuccess(HttpRequest request) {
                // A non-success status is only logged here and then falls through to closing the
                // trace and resetting the timer.
                if (request.isSuccess()) {
                    AnalyticsKeys.decodeConfigTraceId = PerformanceTracer.startTrace("ge_decode_config");
                    AdLog.d(TAG, "fetch remote config - succeeded: " + request.getStatusCode());
                    // 304 means nothing changed: only the sync time moves forward, restarting the
                    // interval, and files and configMap stay as they are.
                    if (request.getStatusCode() == 304) {//未修改
                        updateLastSyncTime();
                        resetRefreshTimer();
                        PerformanceTracer.endTraceWithAttribute(AnalyticsKeys.fetchConfigTraceId, "result",
                                buildErrorMessage(request));
                        return;
                    }

                    String remoteJson = request.getResponseBody();
                    AdLog.d(TAG, "fetch remote config - remoteJson string: " + remoteJson);

                    // An empty body counts as no update: sync time, files and configMap are all
                    // left unchanged.
                    if (remoteJson != null && remoteJson.length() > 0) {
                        updateLastSyncTime();
                        File desFile = new File(context.getFilesDir(), prefsName);
                        File tmpFile = new File(context.getFilesDir(), "cache_" + prefsName);

                        // The body is encoded and written to cache_<prefsName> first, then renamed
                        // over the real file, so a failed write leaves the previous file in place.
                        if (FileUtils.writeFile(tmpFile, StringCodec.encode(remoteJson))) {
                            Map<String, String> headers = request.getResponseHeaders();
                            // Validators are saved only after the body write succeeded, and only
                            // when the response carried any headers.
                            if (headers != null && !headers.isEmpty()) {
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    String headerKey = entry.getKey();
                                    if ("Last-Modified".equalsIgnoreCase(headerKey)) {
                                        remoteFileInfo.lastModified = entry.getValue();
                                    }
                                    if ("ETag".equalsIgnoreCase(headerKey)) {
                                        remoteFileInfo.eTag = entry.getValue();
                                    }
                                }
                                remoteFileInfo.saveToPrefs(context, prefsName);
                            }
                            // Rename replaces files/<prefsName>; the delete then removes the temp
                            // file only if the rename left it behind.
                            tmpFile.renameTo(desFile);
                            tmpFile.delete();
                        } else {
                            AdLog.d(TAG, "Save remote config to SD failed - fileName : " + prefsName);
                        }

                        //保存从远程获取的配置
                        if (AdLog.isLogEnabled()) {
                            AdLog.v("new remote config - result : ", remoteJson);
                        }
                        // Parsed from the raw response rather than the stored file, and applied
                        // even when saving failed, so the in-memory config can be newer than disk.
                        Map<String, Object> remoteMap = JsonUtils.parseMap(remoteJson);
                        // The splash file holds only splashAds and adAdapter, serialized with Gson
                        // and encoded like the main file, through the same temp-then-rename steps.
                        Map<String, ?> splashMap = ConfigStorage.extractSplashConfig(context, remoteMap);
                        //开屏广告特殊处理，解析远程配置中开屏广告配置
                        if (!splashMap.isEmpty()) {
                            String splashJson = StringCodec.encode(new Gson().toJson(splashMap));
                            File desSplashFile = new File(context.getFilesDir(), "splash");
                            File tmpSplashFile = new File(context.getFilesDir(), "cache_splash");
                            if (FileUtils.writeFile(tmpSplashFile, splashJson)) {
                                tmpSplashFile.renameTo(desSplashFile);
                                tmpSplashFile.delete();
                            } else {
                                AdLog.d(TAG, "Save remote config to SD failed - fileName : splash");
                            }
                        }
                        // Ends a trace started outside this class, posted to the main thread.
                        TaskExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                PerformanceTracer.endTrace(AnalyticsKeys.splashConfigTraceId);
                            }
                        });

                        PerformanceTracer.endTrace(AnalyticsKeys.decodeConfigTraceId);
                        // applyConfig replaces configMap and calls the listener before the timer
                        // is reset below.
                        applyConfig(remoteMap);
                    } else {
                        AdLog.d(TAG, "decode splash ads config - result : is empty");
                    }
                } else {
                    AdLog.d(TAG, "fetch remote config error : "
                            + request.getStatusCode() + " - " + request.getStatusMessage());
                }
                // Reached after a non-empty or empty 200-class body and after a non-success
                // status; only the 304 path returns earlier.
                PerformanceTracer.endTraceWithAttribute(AnalyticsKeys.fetchConfigTraceId, "result",
                        buildErrorMessage(request));
                resetRefreshTimer();
            }
        });

        currentRequest.executeOn(TaskExecutor.getInstance().getMainHandler());
    }

    public Map<String,?> getConfigMap() {
        return configMap;
    }

    /**
     * Caps the trace attribute text: anything over 64 characters is cut to its first 63, e.g. a
     * 100-character message keeps 63.
     */
    public final String buildErrorMessage(HttpRequest request) {
        String result = "code = " + request.getStatusCode() + " msg = " + request.getStatusMessage();
        if (result.length() > 64) {
            result = result.substring(0, 63);
        }
        return result;
    }

    /**
     * Zero means never synced or cleared, which isRefreshExpired treats as expired.
     */
    public long getLastSyncTime() {
        return ConfigStorage.getLongPref(context, prefsName, "goldeneye.config_last_sync_time", 0L);
    }

    /**
     * Defaults to 7,200,000 ms, two hours, until setRefreshInterval stores another value.
     */
    public long getRefreshInterval() {
        return ConfigStorage.getLongPref(context, prefsName, "goldeneye.refresh_interval", 7200000L);
    }

    public Bundle fillChannelBundle(Bundle extra) {
        // A null argument yields a new empty Bundle without channel keys; otherwise the given
        // Bundle is filled in place with all seven channel values, empty strings for unset ones.
        if (extra == null) {
            return new Bundle();
        }
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE);
        extra.putString("channel_media", sharedPreferences.getString("channel_media", ""));
        extra.putString("channel_sub_channel", sharedPreferences.getString("channel_sub_channel", ""));
        extra.putString("channel_store", sharedPreferences.getString("channel_store", ""));
        extra.putString("channel_agency", sharedPreferences.getString("channel_agency", ""));
        extra.putString("channel_customId", sharedPreferences.getString("channel_customId", ""));

        extra.putString("channel_compaign_id", sharedPreferences.getString("channel_compaign_id", ""));
        extra.putString("channel_ad_set_id", sharedPreferences.getString("channel_ad_set_id", ""));
        return extra;
    }

    /**
     * 读取配置文件：优先使用files目录下的文件，没有则使用raw下的文件
     */
    public final void loadLocalConfig() {
        // loadConfig may recopy the raw resource and update remoteFileInfo before reading.
        Map<String,?> resultObj = ConfigStorage.loadConfig(context, prefsName, rawResId, sdkVersion, remoteFileInfo);
        /** 读取配置文件的时间跟踪 */
        TaskExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PerformanceTracer.endTrace(AnalyticsKeys.loadConfigTraceId);
            }
        });
        // Falls back to an empty map so configMap is non-null even when neither the file nor the
        // raw resource could be read.
        configMap = (resultObj != null ? resultObj :  new HashMap<String, Object>());
    }

    /**
     * Requires both ids to be non-negative and the package name, app, OS and SDK versions to be
     * non-empty.
     */
    public final boolean isParamsValid() {
        if (capacityId < 0 || goldeneyeId < 0) {
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(appVersion)) {
            return false;
        }

        if (TextUtils.isEmpty(osVersion)) {
            return false;
        }

        if (TextUtils.isEmpty(sdkVersion)) {
            return false;
        }

        return true;
    }

    /**
     * Synchronized on this manager; the listener runs on the calling thread while the lock is
     * still held.
     */
    public final synchronized void applyConfig(Map<String,Object> newConfigMap) {
        configMap = newConfigMap;
        if (changeListener != null) {
            AdLog.d(TAG, "notify config changed!");
            changeListener.onConfigChanged();
        }
    }

    /**
     * 是否到了更新配置的时间
     */
    public final boolean isRefreshExpired() {
        // Fresh only when 0 < elapsed < interval and a sync time exists; with the two-hour
        // default, a sync 1 hour ago is fresh and 3 hours ago is expired, and a sync time in the
        // future also counts as expired.
        long diffTime = System.currentTimeMillis() - getLastSyncTime();
        boolean differRefreshInterval = diffTime > 0 && diffTime < getRefreshInterval();
        if (differRefreshInterval && (getLastSyncTime() != 0)) {
            if (AdLog.isLogEnabled()) {
                AdLog.d(TAG, "Time is not expired, diff=" + diffTime
                        + " refreshInterval=" + getRefreshInterval());
            }
            return false;
        } else {
            if (AdLog.isLogEnabled()) {
                AdLog.d(TAG, "Time is expired：lastRefreshTime=" + getLastSyncTime()
                        + " refreshInterval=" + getRefreshInterval() + " diff=" + diffTime);
            }
        }
        return true;
    }

    /**
     * The pending message must be cleared first because scheduleRefresh does nothing while one is
     * queued.
     */
    public final void resetRefreshTimer() {
        refreshHandler.removeMessages(101);
        scheduleRefresh(false);
    }

    /**
     * Empty arguments leave their stored value alone; non-empty ones are written even when
     * unchanged, and a forced refetch follows only if at least one differs from what was stored.
     */
    public void saveChannelInfo(String media, String subChannel, String store, String type, String customId,
                                String campaignId, String adSetId) {
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isChanged = false;
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(media)) {
            if (!media.equals(sharedPreferences.getString("channel_media", ""))) {
                isChanged = true;
            }
            editor.putString("channel_media", media);
            map.put("channel_media", media);
        }

        if (!TextUtils.isEmpty(subChannel)) {
            if (!subChannel.equals(sharedPreferences.getString("channel_sub_channel", ""))) {
                isChanged = true;
            }
            editor.putString("channel_sub_channel", subChannel);
            map.put("channel_sub_channel", subChannel);
        }

        if (!TextUtils.isEmpty(store)) {
            if (!store.equals(sharedPreferences.getString("channel_store", ""))) {
                isChanged = true;
            }
            editor.putString("channel_store", store);
            map.put("channel_store", store);
        }

        if (!TextUtils.isEmpty(type)) {
            if (!type.equals(sharedPreferences.getString("channel_agency", ""))) {
                isChanged = true;
            }
            editor.putString("channel_agency", type);
            map.put("channel_agency", type);
        }

        if (!TextUtils.isEmpty(customId)) {
            if (!customId.equals(sharedPreferences.getString("channel_customId", ""))) {
                isChanged = true;
            }
            editor.putString("channel_customId", customId);
            map.put("channel_customId", customId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            if (!campaignId.equals(sharedPreferences.getString("channel_compaign_id", ""))) {
                isChanged = true;
            }
            editor.putString("channel_compaign_id", campaignId);
            map.put("channel_compaign_id", campaignId);
        }

        if (!TextUtils.isEmpty(adSetId)) {
            if (!adSetId.equals(sharedPreferences.getString("channel_ad_set_id", ""))) {
                isChanged = true;
            }
            editor.putString("channel_ad_set_id", adSetId);
            map.put("channel_ad_set_id", adSetId);
        }

        editor.apply();
        // Dispatched on every call, carrying only the non-empty values passed in.
        EventDispatcher.getInstance().dispatch("channel_report", map, null);
        if (isChanged) {
            fetchRemoteConfig(true);
        }
    }

    public void setChangeListener(ConfigChangeListener changeListener) {
        this.changeListener = changeListener;

    }

    /**
     * Called from applyConfig after configMap has been replaced.
     */
    public interface ConfigChangeListener {
        void onConfigChanged();
    }

    /**
     * 设置配置刷新间隔
     */
    public void setRefreshInterval(final long millis) {
        // Read by the next scheduleRefresh or isRefreshExpired; a timer already queued keeps its
        // old delay.
        ConfigStorage.putLongPref(context, prefsName, "goldeneye.refresh_interval", millis);
    }

    /**
     * Persisting keeps the bucket stable across launches, since the constructor only randomizes
     * when none is stored.
     */
    public void setTestPercentage(int testPercentage) {
        this.testPercentage = testPercentage;
        ConfigStorage.putIntPref(context, prefsName, "goldeneye.test_percentage", testPercentage);
    }

    public final void scheduleRefresh(boolean immediately) {
        // A queued message 101 wins, so repeated calls never stack timers.
        if (refreshHandler.hasMessages(101)) {
            return;
        }

        String additionMessage;
        if (immediately) {
            Message msg = refreshHandler.obtainMessage(101);
            refreshHandler.sendMessageDelayed(msg, 0);
            additionMessage = "init fired refresh config";
        } else {
            long diffTimeMillis = System.currentTimeMillis() - getLastSyncTime();
            AdLog.d(TAG, "diff_time_millis = " + diffTimeMillis);
            Message msg = refreshHandler.obtainMessage(101);
            AdLog.d(TAG, "is_refreshInterval_big_diff = " + (diffTimeMillis <= getRefreshInterval()));
            long millis = 0;
            // Before the interval passes, wait out the rest: a sync 30 minutes ago with a two-hour
            // interval gives 90 minutes. After it, or with no sync yet, wait 30 minutes, or the
            // interval if shorter, such as 10 minutes.
            if (diffTimeMillis <= getRefreshInterval()) {
                //现在 还没到最小增量时间
                millis = getRefreshInterval() - diffTimeMillis;
            } else {
                //现在 到了最小增量时间
                millis = DEFAULT_TIME_TOLERANT_MILLS;
                if (DEFAULT_TIME_TOLERANT_MILLS > getRefreshInterval()) {
                    millis = getRefreshInterval();
                }
            }
            refreshHandler.sendMessageDelayed(msg, millis);
            additionMessage = "will fired refresh config:" + millis;
        }

        AdLog.d(TAG, additionMessage);
    }

    /**
     * Copies each top-level key of json into localConfig, overwriting same-named keys without
     * merging nested objects; invalid json is logged and ignored.
     */
    public void mergeLocalConfig(String json) {
        if(null==localConfig){
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            Iterator<String> iterator = jsonObj.keys();
            // A failure mid-loop stops copying but keeps the keys already copied.
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    localConfig.put(key, jsonObj.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on a 304 and on a non-empty body, restarting the refresh interval from now.
     */
    public void updateLastSyncTime() {
        ConfigStorage.putLongPref(context, prefsName, "goldeneye.config_last_sync_time", System.currentTimeMillis());
        if (AdLog.isLogEnabled()) {
            AdLog.d("GEConfig", "update last refresh time：" + getLastSyncTime());
        }
    }
}
