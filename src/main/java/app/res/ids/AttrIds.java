package app.res.ids;

import com.cherry.cn.R;

/**
 * 控件属性资源id的常量类
 */
public final class AttrIds {

    /**
     * Positions within the attribute id arrays below; THIRD to SEVENTH restart at 0, so they do
     * not continue from FIRST and SECOND.
     */
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 0;
    public static final int FOURTH_INDEX = 1;
    public static final int FIFTH_INDEX = 2;
    public static final int SIXTH_INDEX = 3;
    public static final int SEVENTH_INDEX = 4;

    public static final int[] PAIR_ATTR_IDS = {R.attr.shapedRadius, R.attr.shapeMode};

    public static final int[] TEN_ATTR_IDS = {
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
