/*
 * Turns the SDK's internal ad events into analytics events that carry one key and one value, and
 * hands them to the static analytics listener. reportAdEvent picks an event name and a key name
 * for each known event. It builds the value from the parameter map with buildDetailKey,
 * buildAdChanceKey or joinKeys, which join fields with "$&" and cap the result at 100 characters.
 * logEvent checks the result against isValidEvent and applies the firebaseAnalyticsLevel setting,
 * then sendToListener posts accepted events to the callback handler. Both regex patterns are
 * compiled on first validation and kept in static fields.
 */
package app.ads.config.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.config.settings.AdConfigReader;
import app.ads.res.core.util.AdLog;
import app.ads.res.core.util.StringCodec;
import app.ads.res.core.util.TaskExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.appcloudbox.AcbAds;

public class FirebaseLogger {
    /**
     * Compiled lazily by isValidEvent; it matches any character other than a letter, digit or
     * underscore.
     */
    public static Pattern pattern;
    /**
     * Matches a first character that is not a letter, so a find means the key starts with
     * something else.
     */
    public static Pattern keyNamePattern;
    /**
     * These are exact, case-sensitive names that an event may not use; isNotReserved compares
     * against each one.
     */
    public static final String[] reservedEventName = {
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_impression",
            "ad_query",
            "adunit_exposure",
            "app_clear_data",
            "app_uninstall",
            "app_update",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "screen_view",
            "session_start",
            "user_engagement"
    };

    /**
     * event must be non-null, since a switch on a null String throws NullPointerException. Unknown
     * events are dropped silently. ad_show_success is the only case that logs twice: once with the
     * detail key and once with the ad-chance key.
     */
    public static void reportAdEvent(String event, @NonNull Map<String, String> params) {
        switch (event) {
            case "ad_load":
                logEvent("AcbAds_AppLoadAd", "load", buildDetailKey(params));
                break;
            case "ad_preload":
                logEvent("AcbAds_AppLoadAd", "preload", buildDetailKey(params));
                break;
            case "ad_load_success":
                logEvent("AcbAds_AppLoadAdFinished", "load_success", buildDetailKey(params));
                break;
            case "ad_load_cancel":
                logEvent("AcbAds_AppLoadAd", "cancel", buildDetailKey(params));
                break;
            case "ad_load_failed":
                logEvent("AcbAds_AppLoadAdFinished", "failed", buildDetailKey(params));
                break;
            case "strategy_start":
                // Only the placement name and strategy type are used, giving "p$&s" when both are
                // present.
                logEvent("AcbAds_StrategyRequest", "strategy_start",
                        joinKeys(params, Arrays.asList("placement_name", "strategy_type")));
                break;
            case "strategy_success":
                logEvent("AcbAds_StrategyRequest", "strategy_success", buildDetailKey(params));
                break;
            case "strategy_failed":
                logEvent("AcbAds_StrategyRequest", "strategy_failed", buildDetailKey(params));
                break;
            case "strategy_cancel":
                logEvent("AcbAds_StrategyRequest", "strategy_cancel", buildDetailKey(params));
                break;
            case "strategy_ad_loaded":
                logEvent("AcbAds_StrategyRequest", "strategy_ad_loaded", buildDetailKey(params));
                break;
            case "adapter_request":
                logEvent("AcbAds_AdapterRequest", "request", buildDetailKey(params));
                break;
            case "adapter_success":
                logEvent("AcbAds_AdapterRequest", "request_success", buildDetailKey(params));
                break;
            case "adapter_failed":
                logEvent("AcbAds_AdapterRequest", "failed", buildDetailKey(params));
                break;
            case "adapter_cancel":
                logEvent("AcbAds_AdapterRequest", "cancel", buildDetailKey(params));
                break;
            case "bid":
                logEvent("AcbAds_AdapterRequest", "bid", buildDetailKey(params));
                break;
            case "bid_success":
                logEvent("AcbAds_AdapterRequest", "bid_success", buildDetailKey(params));
                break;
            case "bid_failed":
                logEvent("AcbAds_AdapterRequest", "bid_failed", buildDetailKey(params));
                break;
            case "ad_fetch":
                logEvent("AcbAds_AppLoadAd", "fetch", buildDetailKey(params));
                break;
            case "ad_fetch_success":
                logEvent("AcbAds_AppLoadAd", "fetch_success", buildDetailKey(params));
                break;
            case "ad_fetch_failed":
                logEvent("AcbAds_AppLoadAd", "fetch_failed", buildDetailKey(params));
                break;
            case "ad_show_success":
                // Both events carry the AcbAds_Info_ prefix, so they are still sent when the level
                // setting is neither none nor debug.
                logEvent("AcbAds_Info_Impression", "show", buildDetailKey(params));
                logEvent("AcbAds_Info_Impression", "ad_chance", buildAdChanceKey(params));
                break;
            case "ad_show_impression":
                logEvent("AcbAds_Info_Impression", "thirdparty", buildDetailKey(params));
                break;
            case "ad_click":
                logEvent("AcbAds_AppShowAd", "click", buildDetailKey(params));
                break;
            case "ad_reward":
                logEvent("AcbAds_AppShowAd", "reward", buildDetailKey(params));
                break;
            case "ad_close":
                logEvent("AcbAds_AppShowAd", "close", buildDetailKey(params));
                break;
            case "ad_show_failed":
                logEvent("AcbAds_AppShowAd", "show_failed", buildDetailKey(params));
                break;
            case "ad_discard":
                logEvent("AcbAds_StrategyRequest", "discard_ad", buildDetailKey(params));
                break;
            default:
                break;

        }
    }

    /**
     * Joins segments with "$&" in a fixed order: the placement name cut to 30 characters, the
     * vendor code from the vendor map, the last 10 characters of the encoded ids, then reason,
     * reason description, elapsed time, UI tag and current round. Empty or missing fields add
     * nothing. No leading separator is stripped, so a missing placement name leaves the key
     * starting with "$&". The whole result is cut to 100 characters.
     */
    public static String buildDetailKey(Map<String, String> params) {
        StringBuilder keyName = new StringBuilder();
        String placementName = params.get("placement_name");
        String adsdk = params.get("vendor");
        String adid = StringCodec.encode(buildIdKey(params));
        String reason = params.get("reason");
        String reasonDescription = params.get("reason_description");
        String elapsedTime = params.get("elapsed_time");
        String uiTag = params.get("ui_tag");
        String strategyTimes = params.get("current_round");
        if (!TextUtils.isEmpty(placementName)) {
            // A 35-character name keeps characters 0 to 29; a name of 30 or fewer characters stays
            // whole.
            keyName.append(placementName.length() >= 30 ?  placementName.substring(0, 30) : placementName);
        }

        // Map of the names of third party ad vendors.
        Map<String, String> vendorMap = AdConfigReader.getVendorMap();
        if (!TextUtils.isEmpty(adsdk) && vendorMap != null) {
            // Vendors are looked up lowercased. A vendor not in the map logs a vendorType test
            // event and takes the map's "other" entry instead. A null map or an empty vendor skips
            // the segment.
            if ( vendorMap.containsKey(adsdk.toLowerCase(Locale.ENGLISH))) {
                keyName.append("$&"  + vendorMap.get(adsdk.toLowerCase(Locale.ENGLISH)));
            } else {
                logEvent("AcbAds_FirebaseTest","vendorType",adsdk.toLowerCase(Locale.ENGLISH));
                keyName.append("$&" + vendorMap.get("other"));
            }
        }
        if (!TextUtils.isEmpty(adid)) {
            int idLength = adid.length();
            // Only the last 10 characters are kept.
            keyName.append("$&" + adid.substring(idLength - 10, idLength));
        }
        keyName.append((TextUtils.isEmpty(reason) ? "" : "$&" + reason));
        keyName.append((TextUtils.isEmpty(reasonDescription) ? "" : "$&" + reasonDescription));
        keyName.append((TextUtils.isEmpty(elapsedTime) ? "" : "$&" + elapsedTime));
        if (!TextUtils.isEmpty(uiTag)) {
            // A UI tag equal to the placement name, ignoring case, is written as "0": placement
            // "main" with tag "MAIN" adds "$&0".
            keyName.append((uiTag.equalsIgnoreCase(placementName) ? "$&" + "0" : "$&" + uiTag));
        }
        keyName.append((TextUtils.isEmpty(strategyTimes) ? "" : "$&" + strategyTimes));

        String keyAdtalk = keyName.toString();
        // The cut happens after joining, so the last segments, such as the round number, are the
        // first to be lost.
        if(keyAdtalk.length() > 100){
            keyAdtalk = keyAdtalk.substring(0, 100);
        }
        return keyAdtalk;
    }

    /**
     * Uses the same vendor and id segments as buildDetailKey, but leads with the ad_chance value
     * and has no placement, reason or timing fields; it is also capped at 100 characters.
     */
    public static String buildAdChanceKey(Map<String, String> params) {
        StringBuilder keyName = new StringBuilder();
        String strategyName = params.get("ad_chance");
        String adsdk = params.get("vendor");
        String adid = StringCodec.encode(buildIdKey(params));
        Map<String, String> vendorMap = AdConfigReader.getVendorMap();
        keyName.append(strategyName);
        if (!TextUtils.isEmpty(adsdk) && vendorMap != null) {
            if (vendorMap.containsKey(adsdk.toLowerCase(Locale.ENGLISH))) {
                keyName.append("$&" + vendorMap.get(adsdk.toLowerCase(Locale.ENGLISH)));
            } else {
                logEvent("AcbAds_FirebaseTest", "vendorType", adsdk.toLowerCase(Locale.ENGLISH));
                keyName.append("$&" + vendorMap.get("other"));
            }
        }
        if (!TextUtils.isEmpty(adid)) {
            int adIdLength = adid.length();
            keyName.append("$&" + adid.substring(adIdLength - 10, adIdLength));
        }
        String keyAd = keyName.toString();
        if (keyAd.length() > 100) {
            keyAd = keyAd.substring(0, 100);
        }
        return keyAd;
    }

    /**
     * Joins the non-empty id0, id1 and id2 with "_": id0 "a", an empty id1 and id2 "c" give "a" +
     * "" + "_c" = "a_c", and all empty give "". AnalyticsHelper.putIds fills these keys.
     */
    public static String buildIdKey(Map<String, String> params) {
        return (TextUtils.isEmpty(params.get("id0")) ? "" : params.get("id0"))
                + (TextUtils.isEmpty(params.get("id1")) ? "" : "_") + (TextUtils.isEmpty(params.get("id1")) ? "" : params.get("id1"))
                + (TextUtils.isEmpty(params.get("id2")) ? "" : "_") + (TextUtils.isEmpty(params.get("id2")) ? "" : params.get("id2"));
    }


    /**
     * A separator goes in only when something is already written and the key is present; a missing
     * key adds nothing. With keys [placement_name, strategy_type], params {placement_name: "p",
     * strategy_type: "s"} give "p$&s", and without placement_name just "s".
     */
    public static String joinKeys(Map<String, String> params, List<String> keys) {
        StringBuilder key = new StringBuilder();
        for (String k : keys) {
            if (key.length() != 0) {
                key.append(params.containsKey(k) ? "$&" : "");
            }
            key.append(params.containsKey(k) ? params.get(k) : "");
        }
        return key.toString();
    }

    /**
     * Returns false on an exact match with a listed name; the comparison is case-sensitive, so
     * "Error" passes.
     */
    public static boolean isNotReserved(String eventName) {
        for (int i = 0; i < reservedEventName.length; i++) {
            if (eventName.equals(reservedEventName[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Limits: event and key names up to 40 characters, value up to 100, names only letters, digits
     * and underscore, key starting with a letter, and no reserved name or prefix for the event.
     * Any breach returns false; with debug logging on it is also logged as an error.
     */
    public static boolean isValidEvent(String eventName, String keyName, String value) {
        try {
            // Built once and then reused by every call through the shared static fields.
            if (pattern == null) {
                pattern = Pattern.compile("[^0-9a-zA-Z_]");   // 数字 0-9 字母 a-z A-Z _
            }
            if (keyNamePattern == null) {
                keyNamePattern = Pattern.compile("^[^a-zA-Z]"); // Key 只含：英文字母
            }
            Matcher matcher = pattern.matcher(eventName);
            Matcher keyNameMatcher = pattern.matcher(keyName);
            // keyNamePattern anchors at the start, so an empty key yields no match and passes this
            // test.
            Matcher firstLetter = keyNamePattern.matcher(keyName);
            // Both branches run the checks in the same order, so only the first broken rule is
            // reported. In debug it is thrown as an AssertionError whose message names that rule,
            // and the catch below turns it into false.
            if(AdLog.isDebugging()){
                if (eventName.length() > 40) {
                    throw new AssertionError("firebase event name is > 40 character");
                } else if (keyName.length() > 40) {
                    throw new AssertionError("firebase key name is > 40 character");
                } else if (value.length() > 100) {
                    throw new AssertionError("firebase value is > 100 character");
                } else if (eventName.startsWith("FixBaseX") || eventName.startsWith("GoGeLyz") || eventName.startsWith("GAI")) {
                    throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
                } else if (!isNotReserved(eventName)) {
                    throw new AssertionError("firebase event name is user google event " + eventName);
                } else if (firstLetter.find()) {
                    throw new AssertionError("firebase key name is not english letter");
                } else if (matcher.find() || keyNameMatcher.find()) {
                    throw new AssertionError("firebase event or key name is 0-9 or a-z or A-Z or _");
                }
            } else {
                if (eventName.length() > 40) {
                    return false;
                } else if (keyName.length() > 40) {
                    return false;
                } else if (value.length() > 100) {
                    return false;
                } else if (eventName.startsWith("FixBaseX")
                        || eventName.startsWith("GoGeLyz")
                        || eventName.startsWith("GAI")) {
                    return false;
                } else if (!isNotReserved(eventName)) {
                    return false;
                } else if (firstLetter.find()) {
                    return false;
                } else if (matcher.find() || keyNameMatcher.find()) {
                    return false;
                }
            }
        } catch (Throwable e) {
            AdLog.error("PatternSyntaxException : " + e);
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public static void logEvent(String eventName, String keyName, String value) {
        // The bundle is built before the listener check and holds only this one key-value pair.
        Bundle bundle = new Bundle();
        bundle.putString(keyName, value);
        //if firebase is ok
        if(AcbAds.analyticsListener != null) {
            if (isValidEvent(eventName, keyName, value)) {
                // "none" only logs locally, "debug" logs and sends every valid event, and any
                // other value sends only events whose names begin with AcbAds_Info_.
                switch (AdConfigReader.getString("info", "app", "firebaseAnalyticsLevel")) {
                    case "none":
                        AdLog.debug("flurryModify_firebase", "eventName ====>"+ eventName + "; keyName====>"+
                                keyName + "; value====>"+ value);
                        break;
                    case "debug":
                        AdLog.debug("flurryModify_firebase", "eventName ====>"+ eventName + "; keyName====>"+
                                keyName + "; value====>"+ value);
                        sendToListener(eventName, bundle);
                        break;
                    default:
                        if (eventName.startsWith("AcbAds_Info_")) {
                            AdLog.debug("flurryModify_firebase","eventName ====>"+ eventName + "; keyName====>"+
                                    keyName + "; value====>"+ value);
                            sendToListener(eventName, bundle);
                        }
                        break;
                }
            } else {
                // Rejected events are not dropped. Event, key and value are run together, cut to
                // 100 characters and sent as AcbAds_ErrorEvent, regardless of the level setting
                // and without passing through isValidEvent.
                String extraValue = eventName + keyName + value;
                if(extraValue.length() > 100){
                    extraValue = extraValue.substring(0, 100);
                }
                Bundle errorBundle = new Bundle();
                errorBundle.putString("error_event", extraValue);
                sendToListener("AcbAds_ErrorEvent", errorBundle);
                AdLog.debug("flurryModify_firebase", "this data is exceed firebase limit");
            }
        }
    }

    public static void sendToListener(final String event, final Bundle bundle) {
        // Delivery runs on the callback handler. The listener is read again inside the task, since
        // the static field can change between posting and running.
        TaskExecutor.getInstance().getCallbackHandler().post(new Runnable() {
            @Override
            public void run() {
                AcbAds.AnalyticsListener listener = AcbAds.analyticsListener;
                if(listener != null){
                    listener.onEvent(event, bundle);
                }
            }
        });
    }
}
