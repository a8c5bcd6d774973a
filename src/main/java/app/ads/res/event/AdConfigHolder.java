/*
 * Shared static slot for a config map; getConfigMap returns null until assigned.
 */
package app.ads.res.event;

import java.util.Map;

/**
 * 远程、本地配置文件持有类
 */
public class AdConfigHolder {

    public static Map<String, ?> configMap;


    public static Map<String,?> getConfigMap(){
        return configMap;
    }
}
