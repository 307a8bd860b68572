/*
 * Five groups of three public static int arrays, in which entry i of a group's INDEXES, IDS and
 * RES arrays belong together. Any edit must keep all three arrays of a group the same length and
 * order. The arrays are not final, so any code can replace or alter them at run time.
 */
package com.baidu.searchbox.util;

// Parallel arrays per layout: item ids, drawable resources and item indexes.
public final class IconResIds {
    /**
     * An index maps to the same id and resource in every group that lists it; index 4 appears in
     * four groups with identical pairs.
     */
    public static int[] PRIMARY_ICON_INDEXES = new int[]{1, 2, 3, 4};
    public static int[] PRIMARY_ICON_IDS = new int[]{2131231224, 2131231222, 2131231213, 2131231194};
    public static int[] PRIMARY_ICON_RES = new int[]{2130838948, 2130838946, 2130838902, 2130838898};
    public static int[] SECONDARY_ICON_INDEXES = new int[]{9, 4};
    public static int[] SECONDARY_ICON_IDS = new int[]{2131231229, 2131231194};
    public static int[] SECONDARY_ICON_RES = new int[]{2130838954, 2130838898};
    public static int[] TERTIARY_ICON_INDEXES = new int[]{7, 11, 13, 12, 6, 10, 8};
    public static int[] TERTIARY_ICON_IDS = new int[]{2131231220, 2131231228, 2131231210, 2131231212, 2131231226, 2131231227, 2131231230};
    public static int[] TERTIARY_ICON_RES = new int[]{2130838949, 2130838918, 2130838917, 2130838899, 2130838950, 2130838951, 2130838897};
    public static int[] QUATERNARY_ICON_INDEXES = new int[]{6, 7, 3, 4};
    public static int[] QUATERNARY_ICON_IDS = new int[]{2131231226, 2131231220, 2131231213, 2131231194};
    public static int[] QUATERNARY_ICON_RES = new int[]{2130838950, 2130838949, 2130838902, 2130838898};
    /**
     * Same as the primary group, with index 13 appended.
     */
    public static int[] QUINARY_ICON_INDEXES = new int[]{1, 2, 3, 4, 13};
    public static int[] QUINARY_ICON_IDS = new int[]{2131231224, 2131231222, 2131231213, 2131231194, 2131231210};
    public static int[] QUINARY_ICON_RES = new int[]{2130838948, 2130838946, 2130838902, 2130838898, 2130838917};
}
