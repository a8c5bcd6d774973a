/*
 * Serializable description of one filter or background option: a name, an icon resource, a type
 * and an optional description.
 */
package app.model;

import java.io.Serializable;

import app.filter.ImageFilter;

public class FilterItem implements Serializable {

    /**
     * For items of type background, the filter adapter loads this value as an image source instead
     * of using it only as a label.
     */
    public String name;
    public int iconRes;
    public String type;
    public String description;

    public FilterItem(String name, int icon, String type, ImageFilter filter) {
        this.name = name;
        this.iconRes = icon;
        this.type = type;
    }

    public FilterItem(String name, String description,String type) {
        this.name = name;
        this.description = description;
        // Zero means no icon resource, so items built from a description carry none.
        this.iconRes = 0;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getType(){
        return type;
    }

    public String getDescription() {
        return description;
    }
}
