package app.res.ids;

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

    public static final int[] PAIR_ATTR_IDS = {2130968934, 2130968935};

    public static final int[] TEN_ATTR_IDS = {
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170};
}
