package app.ads.res.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the ad config files (the raw resource and the cache in the files directory):
 * the UTF-8 bytes in Base64 without line breaks.
 */
public class StringCodec {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Returns null when the bytes are not Base64. */
    public static byte[] decode(byte[] encoded) {
        try {
            return Base64.decode(encoded, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
