/*
 * Defines layout names as constant strings whose text is the field name itself, so every value is
 * unique within the class and is inlined into callers when they compile. barcode_history here also
 * appears as text in Res$id and Res$string.
 */
package com.baidu.searchbox.qrcode;

/*** layout */
public final class Res$layout {

    public static final String qingpai_help = "qingpai_help";

    public static final String edit_image_container = "edit_image_container";
    public static final String edit_image_helper = "edit_image_helper";
    public static final String qingpai_barcode_goodcase = "qingpai_barcode_goodcase";
    public static final String barcode_tool_bar = "barcode_tool_bar";


    public static final String barcode_alert_dialog = "barcode_alert_dialog";
    public static final String qingpai_goodcase_listitem = "qingpai_goodcase_listitem";
    public static final String qingpai_barcode_guide = "qingpai_barcode_guide";

    /*** 扫码结果 */
    public static final String barcode_result = "barcode_result";

    public static final String barcode_history = "barcode_history";
    public static final String barcode_history_list_item = "barcode_history_list_item";
    public static final String barcode_popmenu_history = "barcode_popmenu_history";

    public static final String edit_image_crop_view = "edit_image_crop_view";

    public static final String qingpai_barcode_pictureupload_layout="qingpai_barcode_pictureupload_layout";
    /**
     * barcode_qingpai_actionbar_item and barcode_actionbar_item below are separate texts; the
     * first carries the extra qingpai stem in the middle.
     */
    public static final String barcode_qingpai_actionbar_item="barcode_qingpai_actionbar_item";
    /***scan_guide */
    public static final String barcode_scanner = "barcode_scanner";
    /**
     * The v7 scanner layout is a separate literal beside barcode_scanner; Res$dimen and
     * Res$drawable also hold _v7 names.
     */
    public static final String barcode_scanner_v7 = "barcode_scanner_v7";
    public static final String barcode_no_result = "barcode_no_result";
    /*** address_book */
    public static final String barcode_address_book_result = "barcode_address_book_result";
    /**
     * For address book, history and multisubject, an item layout sits next to a broader layout
     * that shares the same stem.
     */
    public static final String barcode_address_book_item = "barcode_address_book_item";

    public static final String barcode_plain_text_result = "barcode_plain_text_result";
    /*** email_address */

    public static final String barcode_email_address_result = "barcode_email_address_result";
    /*** http */
    public static final String barcode_uri_result = "barcode_uri_result";
    /*** download_link */
    public static final String barcode_uri_file_result = "barcode_uri_file_result";
    /**
     * item_scanner_type is a layout name, while Res$id holds item_scanner_type_image and
     * item_scanner_type_text, so the texts differ.
     */
    public static final String item_scanner_type = "item_scanner_type";

    public static final String barcode_wifi_result = "barcode_wifi_result";

    public static final String barcode_loading_layout = "barcode_loading_layout";
    /*** barcode_actionbar */
    public static final String barcode_actionbar_item = "barcode_actionbar_item";
    public static final String barcode_input_layout = "barcode_input_layout";
    /*** 菜单List的item */
    public static final String barcode_menu_item_view = "barcode_menu_item_view";


    public static final String barcode_multisubject_layout = "barcode_multisubject_layout";
    public static final String barcode_multisubject_list_item = "barcode_multisubject_list_item";

    public static final String edit_image_ocr_menu_item_view = "edit_image_ocr_menu_item_view";

}
