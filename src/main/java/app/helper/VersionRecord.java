package app.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and OS version stored when a session ends; toString() gives the text parse() reads back.
 */
public class VersionRecord {
    public int versionCode;
    public String versionName;
    public String osVersion;

    /**
     * Returns null for null, empty or unreadable text, or text without a version code.
     */
    public static VersionRecord parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            VersionRecord record = new VersionRecord();
            record.versionCode = json.getInt("versionCode");
            record.versionName = json.isNull("versionName") ? null : json.getString("versionName");
            record.osVersion = json.isNull("osVersion") ? null : json.getString("osVersion");
            return record;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("versionCode", versionCode);
            json.put("versionName", versionName);
            json.put("osVersion", osVersion);
        } catch (JSONException e) {
            // Only thrown for non-finite numbers, which an int never is.
        }
        return json.toString();
    }
}
