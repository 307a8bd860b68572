/*
 * Collects dimension names as string constants, each holding text identical to its field name.
 * Field names are unique and each value copies its name, so no two entries here share a value.
 * Every constant is inlined into the classes that reference it at compile time, so changing a
 * value means rebuilding those classes too.
 */
package com.baidu.searchbox.qrcode;

/***尺寸大小*/
public final class Res$dimen {

    public static final String barcode_scanner_center_text_bottom_margin = "barcode_scanner_center_text_bottom_margin";

    public static final String edit_image_crop__margin_top = "edit_image_crop__margin_top";

    /**
     * The two edit image bar heights are separate from barcode_scanner_actionbar_height and
     * qingpai_titlebar_height below; no height name is built from another.
     */
    public static final String edit_image_bottom_bar_height = "edit_image_bottom_bar_height";

    public static final String edit_image_action_bar_height = "edit_image_action_bar_height";
    /**编辑页裁剪的最小区域*/
    public static final String edit_image_crop_window_min_size = "edit_image_crop_window_min_size";
    public static final String barcode_scanner_actionbar_height = "barcode_scanner_actionbar_height";
    public static final String qingpai_titlebar_height = "qingpai_titlebar_height";

    /**编辑页语言选择菜单左边距*/
    public static final String edit_image_choice_language_margin_left = "edit_image_choice_language_margin_left";
    /**
     * Completes the set of three language-menu names begun by the left margin above; the margin
     * and width names are independent literals.
     */
    public static final String edit_image_choice_language_margin_bottom = "edit_image_choice_language_margin_bottom";
    public static final String edit_image_choice_language_menu_width = "edit_image_choice_language_menu_width";

    /***
     * 扫码线的宽度
     **/
    public static final String barcode_scan_line_width = "barcode_scan_line_width";


    /**
     * The declaration wraps onto two lines, but the initializer is still one literal equal to the
     * field name.
     */
    public static final String barcode_help_height_barcode =
            "barcode_help_height_barcode";

    /**
     * Height, width and margin for menu items come as three separate names with no shared value.
     */
    public static final String barcode_menu_item_height =
            "barcode_menu_item_height";

    public static final String barcode_menu_item_width =
            "barcode_menu_item_width";

    public static final String barcode_menu_item_margin =
            "barcode_menu_item_margin";
    /**
     * barcode_scanner_tool_spacing
     */
    public static final String barcode_scanner_tool_spacing =
            "barcode_scanner_tool_spacing";
    /**
     * barcode_scanner_frame_left_margin_v7
     */
    public static final String barcode_scanner_frame_left_margin_v7 =
            "barcode_scanner_frame_left_margin_v7";

    //更多menu 的 bottom_margin
    public static final String barcode_more_menu_bottom_margin =
            "barcode_more_menu_bottom_margin";

    //更多menu 的 right_margin
    public static final String barcode_more_menu_right_margin =
            "barcode_more_menu_right_margin";

    //扫码记录图片的宽度
    public static final String barcode_history_imagewidth =
            "barcode_history_imagewidth";

    //扫码记录图片的高度
    public static final String barcode_history_imageheight =
            "barcode_history_imageheight";
    //十字架的长度
    public static final String barcode_cross_length =
            "barcode_cross_length";

    //十字架的宽度
    public static final String barcode_cross_width =
            "barcode_cross_width";

    //扫码视图距离屏幕左边距
    public static final String barcode_scanner_frame_left_margin =
            "barcode_scanner_frame_left_margin";

}
