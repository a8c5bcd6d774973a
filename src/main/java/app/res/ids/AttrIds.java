/*
 * Groups custom attribute ids into arrays, with index constants that give each attribute's
 * position in its array. Each index constant must equal the position of its attribute, so
 * reordering an array means updating its constants.
 */
package app.res.ids;

import com.cherry.cn.R;

/**
 * 控件属性资源id的常量类
 */
public final class AttrIds {

    /**
     * Positions within the attribute id arrays below: the shaped image view's, then the shadow
     * layout's.
     */
    public static final int SHAPED_RADIUS_INDEX = 0;
    public static final int SHAPE_MODE_INDEX = 1;
    public static final int SHADOW_CORNER_RADIUS_INDEX = 0;
    public static final int SHADOW_DX_INDEX = 1;
    public static final int SHADOW_DY_INDEX = 2;
    public static final int SHADOW_COLOR_INDEX = 3;
    public static final int SHADOW_BLUR_INDEX = 4;

    /**
     * SHAPED_RADIUS_INDEX (0) and SHAPE_MODE_INDEX (1) follow this order.
     */
    public static final int[] SHAPED_IMAGE_VIEW_ATTRS = {R.attr.shapedRadius, R.attr.shapeMode};

    /**
     * There are ten entries, but only the first five, at positions 0–4, have index constants.
     */
    public static final int[] SHADOW_LAYOUT_ATTRS = {
            R.attr.shadowCornerRadius,
            R.attr.shadowDx,
            R.attr.shadowDy,
            R.attr.shadowColor,
            R.attr.shadowBlur,
            R.attr.shadowUnread1,
            R.attr.shadowUnread2,
            R.attr.shadowUnread3,
            R.attr.shadowUnread4,
            R.attr.shadowUnread5};
}
