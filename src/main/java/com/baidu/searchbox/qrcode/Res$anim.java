/*
 * Holds four slide-animation names as string constants, each value spelled exactly like its field,
 * covering sliding in and out toward the left and the right.
 */
package com.baidu.searchbox.qrcode;

public final class Res$anim {
    public static final String barcode_slide_in_from_left = "barcode_slide_in_from_left";
    public static final String barcode_slide_in_from_right = "barcode_slide_in_from_right";
    public static final String barcode_slide_out_to_left = "barcode_slide_out_to_left";
    public static final String barcode_slide_out_to_right = "barcode_slide_out_to_right";
}
