/*
 * Static holder of media-source and sub-channel strings, both starting empty and read through
 * getters.
 */
package app.ads.res.common.channel;

import java.util.HashMap;

public class ChannelInfo {
    static {
        new HashMap<>();
    }

    public static String getMediaSource() {
        return mediaSource;
    }

    public static String getSubChannel() {
        return subChannel;
    }

    public static  String mediaSource="";
    public static  String subChannel="";
}
