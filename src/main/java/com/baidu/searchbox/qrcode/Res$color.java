/*
 * Keeps color names as static final string constants whose text repeats the field name character
 * for character. Each is a String initialized from a literal, so Java treats it as a compile-time
 * constant and copies the text into every class that references it. A changed value therefore
 * takes effect there only after those classes are recompiled as well.
 */
package com.baidu.searchbox.qrcode;

/*** 色值的内容 */
public final class Res$color {

    /***
     * barcode_scanner / 拍照入口页
     **/
    public static final String item_scanner_text = "item_scanner_text";

    /***
     * barcode_scanner_result / 结果typeview
     **/
    public static final String barcode_result_share_color = "barcode_result_share_color";
    /**
     * The disabled share color is a separate literal; nothing here derives it from the share color
     * above.
     */
    public static final String barcode_result_share_color_disable = "barcode_result_share_color_disable";

    public static final String edit_image_help_bg = "edit_image_help_bg";

    public static final String dialog_gray = "dialog_gray";


    public static final String dialog_gray_line = "dialog_gray_line";

    public static final String dialog_blue_line = "dialog_blue_line";

    public static final String dialog_content = "dialog_content";


    /***
     * 自带弹窗标题颜色
     **/
    public static final String dialog_title_text_color = "dialog_title_text_color";

    /***
     * 自带弹窗内容颜色
     **/
    public static final String dialog_message_text_color = "dialog_message_text_color";

    /***
     * 扫码框线条颜色
     **/
    public static final String viewfinder_laser = "viewfinder_laser";

    /***
     * 自带弹窗夜间模式
     **/
    public static final String dialog_night_bg = "dialog_night_bg";

    /***
     * 自带弹窗夜间模式文字
     **/
    public static final String dialog_night_text = "dialog_night_text";

    /***
     * white
     **/
    public static final String white = "white";

}
