/*
 * Describes one ad placement for a vendor: its identity, price figures, AdapterConfig, ad unit
 * ids, network limit, load counts and display options. The public fields are set directly.
 * getLiveTime and getVendor delegate to adapterConfig, and getAdType and getIdentifier delegate to
 * adIdentity, so those fields must be set first. joinIds and joinIdsInBraces flatten the ids,
 * allowsNetwork tests a network type, and toString and describe render the config for logs.
 */
package app.ads.config;

import app.ads.res.common.AdPlacementInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PlacementConfig implements Cloneable {
    public AdPlacementInfo adIdentity;
    public float cpmInfo = 0;
    /**
     * ecpm and realtimeBiddingPrice start at -1, while cpmInfo starts at 0.
     */
    public float ecpm = -1;
    public float realtimeBiddingPrice = -1;

    public AdapterConfig adapterConfig;

    public int countPerLoad = 1;
    public int loadCount = 1;

    public enum NetworkLimit {
        ALL(0),
        ONLY_WIFI(1),
        ONLY_NOT_WIFI(2);

        public int code;

        NetworkLimit(int code) {
            this.code = code;
        }

        /**
         * Filled once when the enum is initialized, keyed by the code as a string ("0", "1", "2");
         * an unknown code gets null.
         */
        public static final HashMap<String, NetworkLimit> byCode = new HashMap<>();

        static {
            for (NetworkLimit v : values()) {
                byCode.put(String.valueOf(v.code), v);
            }
        }
    }

    public static final NetworkLimit defaultNetworkLimit = NetworkLimit.ALL;
    public static final Float defaultPriceRatio = 2f;
    public NetworkLimit networkLimit = defaultNetworkLimit;
    public float priceRatio = 1.0f;
    public String[] ids = null;
    public String uiStyle = "";
    public String closeButtonStyle = "";
    public Map<String, Object> customParams = new HashMap<>();
    public int adContentType = 3;
    /**
     * The default is the four-letter string "null", not a null reference, so it prints as text.
     */
    public String placement = "null";
    public int loadMode = 1;
    public int showMode = 1;

    public Map<String, ?> extras;

    public PlacementConfig() {
        defaultPriceRatio.floatValue();
    }

    /**
     * Puts "_" before every id and then drops the first character, so ids {"a","b"} give "_a_b"
     * and then "a_b"; null or empty ids give "".
     */
    public String joinIds() {
        if (ids != null && ids.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sb.append("_" + ids[i]);
            }
            sb.deleteCharAt(0);
            return sb.toString();
        }
        return "";
    }

    /**
     * Works like joinIds but wraps each id in braces, so {"a","b"} gives "{a}_{b}"; describe uses
     * this form.
     */
    public String joinIdsInBraces() {
        if (ids != null && ids.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sb.append("_{" + ids[i] + "}");
            }
            sb.deleteCharAt(0);
            return sb.toString();
        }
        return "";
    }

    public Map<String, ?> getExtras() {
        return extras;
    }

    public int getCountPerLoad() {
        return countPerLoad;
    }

    public float getCpmInfo() {
        return cpmInfo;
    }

    public float getEcpm() {
        return ecpm;
    }

    public int getLiveTime() {
        return adapterConfig.getLiveTime();
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Returns the placement id of adIdentity; getIdentifier below returns its placement type.
     */
    public String getAdType() {
        return adIdentity.getPlacementId();
    }

    public String getIdentifier() {
        return adIdentity.getPlacementType();
    }

    public String[] getIds() {
        return ids;
    }

    public float getRealtimeBiddingPrice() {
        return realtimeBiddingPrice;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    @Override
    public String toString() {
        String adContentTypeString;
        // Codes 1, 2 and 3 get names; any other code is printed as its number.
        switch (adContentType) {
            case 1:
                adContentTypeString = "App";
                break;
            case 2:
                adContentTypeString = "Link";
                break;
            case 3:
                adContentTypeString = "Both";
                break;
            default:
                adContentTypeString = String.valueOf(adContentType);
        }
        return super.toString() + ": { " +
                "\n\tadType=" + adapterConfig +
                "\n\tcpmInfo=" + cpmInfo +
                "\n\tecpm=" + ecpm +
                "\n\tids=" + Arrays.toString(ids) +
                "\n\tloadCount=" + loadCount +
                "\n\tcountPerLoad=" + countPerLoad +
                "\n\tnetworkType=" + networkLimit +
                "\n\tpriceRatio=" + priceRatio +
                "\n\tadContentType=" + adContentTypeString +
                "\n\tuiStyle=" + uiStyle +
                "\n\tcloseButtonStyle=" + closeButtonStyle +
                "\n}";
    }


    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }

    // netType 1 stands for a Wi-Fi connection
    public boolean allowsNetwork(int netType) {
        // networkLimit must be non-null, since a switch on a null enum throws
        // NullPointerException; with ONLY_NOT_WIFI, netType 0 gives true and 1 gives false.
        switch (networkLimit) {
            case ALL:
                return true;
            case ONLY_WIFI:
                return netType == 1;
            case ONLY_NOT_WIFI:
                return netType != 1;
            default:
                return false;
        }
    }

    public String getVendor() {
        return adapterConfig.getName();
    }

    /**
     * For placement "p", vendor "v", CPM 0, ecpm -1, bid price -1 and ids {"a"} this builds
     * "vendor -> ( placement => p, name => v, CPM => 0.0, ecpm => -1.0realtimeBiddingPrice =>
     * -1.0, id => {a} )".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("vendor -> ")
                .append("( placement => ").append(getPlacement())
                .append(", name => ").append(getVendor())
                .append(", CPM => ").append(getCpmInfo())
                .append(", ecpm => ").append(getEcpm())
                .append("realtimeBiddingPrice => ").append(getRealtimeBiddingPrice())
                .append(", id => ").append(joinIdsInBraces())
                .append(" )");
        return sb.toString();
    }

    @Deprecated
    public void setAdapterLimits(int liveTime, int freqCap, int freqTime) {
        adapterConfig.setLimits(liveTime, freqCap, freqTime);
    }
}
