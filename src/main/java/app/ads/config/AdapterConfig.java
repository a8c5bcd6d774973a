/*
 * Holds an ad adapter's name and its default live time, frequency cap and frequency time. Each
 * getter reads a setting under adAdapter, the lowercased name and a key, and passes the field as
 * the first argument. name must be set, because every getter lowercases it. The class is
 * Serializable so it can travel in a Bundle.
 */
package app.ads.config;

import app.ads.config.settings.AdConfigReader;

import java.io.Serializable;
import java.util.Locale;

public class AdapterConfig implements Serializable {
    public String name;
    public int liveTime;
    public int frequencyCap;
    public int frequencyTime;

    public int getFrequencyCap() {
        return AdConfigReader.getInt(frequencyCap, "adAdapter", name.toLowerCase(Locale.ENGLISH), "frequencyCap");
    }

    public int getFrequencyTime() {
        int time = AdConfigReader.getInt(frequencyTime, "adAdapter", name.toLowerCase(Locale.ENGLISH), "frequencyTime");
        // A negative setting falls back to the field; getFrequencyCap returns what it reads
        // without this check.
        return time < 0 ? frequencyTime : time;
    }

    public int getLiveTime() {
        // Live time is read from the expireTime key.
        int liveTimeFromConfig = AdConfigReader.getInt(liveTime, "adAdapter", name.toLowerCase(Locale.ENGLISH), "expireTime");
        return liveTimeFromConfig < 0 ? liveTime : liveTimeFromConfig;
    }

    public String getName() {
        return name;
    }

    @Deprecated
    public void setLimits(int liveTime, int freqCap, int freqTime) {
        this.liveTime = liveTime;
        this.frequencyCap = freqCap;
        this.frequencyTime = freqTime;
    }

    @Override
    public String toString() {
        return "name  " + getName() +
                "liveTime  " + getLiveTime() +
                "frequencyCap  " + getFrequencyCap() +
                "frequencyTime  " + getFrequencyTime();
    }
}
