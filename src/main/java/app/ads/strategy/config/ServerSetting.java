package app.ads.strategy.config;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's server setting for the ad config: the system property "album.server" (a base URL,
 * unset by default) sends the config request to that server, keeping the URL's path and query.
 */
public class ServerSetting {

    public static String redirect(String url) {
        String base = System.getProperty("album.server");
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        return base.replaceAll("/+$", "") + rest;
    }
}
