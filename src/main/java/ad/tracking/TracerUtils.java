/*
 * Builds tracking URLs for an ad. Click tracers are copied as they are. Each impression tracer
 * gets an MD5-derived impression id, a timestamp and the placement id filled into its
 * placeholders. The static impIds table keeps the latest impression id made for each ad id.
 */
package ad.tracking;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.network.AdCaffeManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;

public class TracerUtils {
    public static Hashtable<String, String> impIds = new Hashtable<>();

    /**
     * Returns a new list, so callers can change it without changing the ad's own list.
     */
    public static ArrayList<String> getClickTracers(Ad ad) {
        ArrayList<String> urls = new ArrayList<>();
        urls.addAll(ad.clicktracers);
        return urls;
    }

    /**
     * Fills the impression id, time and placement into every impression tracer of the ad.
     */
    public static ArrayList<String> buildImpressionUrls(Ad ad, Context mContext, String placementId) {

        ArrayList<String> impressions = new ArrayList<>();
        for (String item : ad.imptracers) {

            String gaidToCheck = AdCaffeManager.mGaid;

            long millis = System.currentTimeMillis();
            String placemetId = "1";
            // The digest input is gaid + adid + the fixed string "1" + the current millis, not the
            // placementId argument. It is recomputed for each tracer, so tracers handled in
            // different milliseconds get different ids.
            String strToDigest = gaidToCheck + ad.adid + placemetId + millis;
            byte[] bytes = new byte[0];
            try {
                bytes = strToDigest.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            byte[] adIDDigest = messageDigest.digest(bytes);

            String impId = "";
            if (adIDDigest != null) {
                // The 16 MD5 bytes become a 32-character uppercase hex id.
                impId = toHex(adIDDigest);
            }

            // Every occurrence of each placeholder is replaced; a tracer without placeholders
            // passes through unchanged.
            item = item.replace("{impid}", impId)
                    .replace("{imptime}", millis + "")
                    .replace("{placementid}", placementId);
            // This entry is overwritten for each tracer, so impIds ends with the id of the last
            // tracer processed for that ad.
            impIds.put(ad.adid, impId);
            impressions.add(item);
        }

        return impressions;
    }

    /**
     * Convert bytes to hex string
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0..255, so negative bytes don't sign-extend. For example, byte -1
            // becomes 255 and then "FF", and byte 10 becomes "0A".
            int v = bytes[i] & 0xFF;
            chars[i * 2] = hexDigits[v >>> 4];
            chars[i * 2 + 1] = hexDigits[v & 0xF];
        }
        return new String(chars);
    }

    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
}
