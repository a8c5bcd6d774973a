/*
 * Placement descriptor giving a placement id and a placement type as strings.
 */
package app.ads.res.common;

/**
 * 展示位
 */
public class AdPlacementInfo {
    public String getPlacementId(){
        throw null;
    }

    public String getPlacementType(){
        throw null;
    }

}
