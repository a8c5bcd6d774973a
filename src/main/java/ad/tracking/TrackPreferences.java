package ad.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Wraps the "track" preferences file where failed tracking URLs are kept. prefs and editor are
 * static and shared by every caller.
 */
public class TrackPreferences {

    public static SharedPreferences prefs;
    public static TrackPreferences instance;
    public static SharedPreferences.Editor editor;

    /**
     * Singleton method used to get the instance of this class, creating it if needed
     *
     * @return Public instance of the singleton
     */
    public static synchronized TrackPreferences getInstance(Context context) {
        if (instance == null) {
            init(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Used to initialize an instance of this class in order to use it.
     *
     * @param context Application context
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TrackPreferences(context);
        }
    }

    /**
     * Each construction overwrites the static prefs and editor; init creates at most one instance.
     */
    public TrackPreferences(Context context) {
        prefs = context.getSharedPreferences("track", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Clears all values from preferences
     */
    public final void clear() {
        // clear and remove use commit, which blocks until written, while putString uses apply,
        // which writes in the background.
        editor.clear().commit();
    }

    public final void remove(String key) {
        editor.remove(key).commit();
    }

    public final Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * Copies all entries just to count them.
     */
    public final int size() {
        return prefs.getAll().size();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value).apply();
    }
}
