/*
 * Lists drawable names as string constants, each value copied exactly from its field name, so the
 * text and the Java identifier always agree. Some texts recur in sibling classes:
 * barcode_take_picture and barcode_manual_input also appear in Res$id and Res$string. For such
 * twins only the declaring class tells them apart. All fields are compile-time constants that Java
 * inlines into callers, so a changed value needs those callers rebuilt.
 */
package com.baidu.searchbox.qrcode;

public final class Res$drawable {
    /*** barcode_scanner / 拍照入口页 */
    public static final String barcode_scan_line = "barcode_scan_line";
    public static final String barcode_create_image = "barcode_create_image";

    /***
     * barcode_scanner_result / 结果typeview
     **/
    public static final String barcode_result_operation_disable = "barcode_result_operation_disable";


    public static final String barcode_multisubject_item_default_icon = "barcode_multisubject_item_default_icon";

    /***
     * 扫码记录
     **/
    public static final String barcode_history_default = "barcode_history_default";

    public static final String barcode_header_help_icon = "barcode_header_help_icon";

    /**
     * barcode_goodcase_default shares its stem with goodcase ids in Res$id such as
     * barcode_goodcase_imagedefault, but the texts differ, so they never collide.
     */
    public static final String barcode_goodcase_default = "barcode_goodcase_default";
    public static final String dialog_bg_white = "dialog_bg_white";

    /**goodcase的单个item 的背景*/
    public static final String barcode_list_item_selector = "barcode_list_item_selector";

    /**goodcase的标题和gridview分割线*/
    public static final String barcode_tab_divide_line = "barcode_tab_divide_line";


    /**
     * Six scanner background icons share the bg_icon_scanner_ prefix and differ only in the
     * suffix: qrcode, normal, question, medicine, clothes and ocr.
     */
    public static final String bg_icon_scanner_qrcode = "bg_icon_scanner_qrcode";
    public static final String bg_icon_scanner_normal = "bg_icon_scanner_normal";
    public static final String bg_icon_scanner_question = "bg_icon_scanner_question";
    public static final String bg_icon_scanner_medicine = "bg_icon_scanner_medicine";
    public static final String bg_icon_scanner_clothes = "bg_icon_scanner_clothes";
    public static final String bg_icon_scanner_ocr = "bg_icon_scanner_ocr";

    /**
     * Two btt and ttb pairs follow, one bare and one with the barcode_ prefix. All four texts are
     * distinct, so the prefixed and bare pairs are different names.
     */
    public static final String scanline_btt = "scanline_btt";
    public static final String scanline_ttb = "scanline_ttb";
    public static final String barcode_scanline_btt = "barcode_scanline_btt";
    public static final String barcode_scanline_ttb = "barcode_scanline_ttb";
    /**
     * The second center image differs from the first only by a trailing 1, in both field and
     * value.
     */
    public static final String barcode_scanner_center_image = "barcode_scanner_center_image";
    public static final String barcode_scanner_center_image1 = "barcode_scanner_center_image1";
    /**
     * Light-related names appear in several forms in this class: these titlebar selectors, the
     * barcode_torch_icon on and off pair, icon_titlebar_light enable and disable, the qingpai
     * light selectors, and qingpai_barcode_title_light with its pressed variant. Each is a
     * separate literal.
     */
    public static final String barcode_scanner_qr_titlebar_light_on_selector = "barcode_scanner_qr_titlebar_light_on_selector";
    public static final String barcode_scanner_qr_titlebar_light_off_selector = "barcode_scanner_qr_titlebar_light_off_selector";

    /**
     * These icons match Res$id only in stem; Res$id has barcode_torch_icon with no suffix, so the
     * texts differ.
     */
    public static final String barcode_torch_icon_on = "barcode_torch_icon_on";
    public static final String barcode_torch_icon_off = "barcode_torch_icon_off";

    /***
     * ocr 裁剪图片四个点的icon
     **/
    public static final String edit_image_crop_view_point = "edit_image_crop_view_point";

    /***
     * ocr 展开语言选择弹窗上箭头
     **/
    public static final String edit_image_base_arrow_up = "edit_image_base_arrow_up";

    /***
     * ocr 关闭语言选择箭头
     **/
    public static final String edit_image_base_arrow_down = "edit_image_base_arrow_down";

    /***
     * barcode_help / help页面的样本中span背景
     **/
    public static final String barcode_help_sample_barcode = "barcode_help_sample_barcode";
    /**
     * Confirm selector, dialog cancel selector and black dialog background; the black background
     * pairs by name with dialog_bg_white above.
     */
    public static final String barcode_confirm_selector = "barcode_confirm_selector";
    public static final String barcode_dialog_cancel_selector = "barcode_dialog_cancel_selector";
    public static final String barcode_dialog_bg_black = "barcode_dialog_bg_black";


    /**
     * The now and default indicator names differ from the id named indicator in Res$id, so none of
     * the three texts collide.
     */
    public static final String indicators_now = "indicators_now";
    public static final String indicators_default = "indicators_default";

    /*** qrcode */
    public static final String barcode_history_barcode = "barcode_history_barcode";
    /**
     * The barcode and qrcode history icons are separate names from barcode_history_default above
     * and from the barcode_history text in Res$id, Res$layout and Res$string.
     */
    public static final String barcode_history_qrcode = "barcode_history_qrcode";
    public static final String barcode_menu_item_background = "barcode_menu_item_background";
    /**
     * The pressed background differs from the plain one only by the _press suffix.
     */
    public static final String barcode_menu_item_background_press = "barcode_menu_item_background_press";
    /**
     * barcode_local_pic and barcode_take_picture each have a _v7 counterpart further down, and
     * barcode_take_picture also has a _disable form beside it.
     */
    public static final String barcode_local_pic = "barcode_local_pic";
    public static final String barcode_take_picture = "barcode_take_picture";
    public static final String barcode_take_picture_disable = "barcode_take_picture_disable";
    public static final String barcode_manual_input = "barcode_manual_input";
    public static final String barcode_popupmenu_background = "barcode_popupmenu_background";


    /**
     * barcode_type_commodity stands alone; no other constant in this class starts with
     * barcode_type.
     */
    public static final String barcode_type_commodity = "barcode_type_commodity";


    /**[barcode_result_page_type_icon] 服务类型的icon
     */
    public static final String barcode_result_page_type_apk_icon = "barcode_result_page_type_apk_icon";
    /**
     * Each file-type icon name follows the pattern barcode_result_page_type_, then a type tag,
     * then _icon; with the tag pdf the text is barcode_result_page_type_pdf_icon.
     */
    public static final String barcode_result_page_type_html_icon = "barcode_result_page_type_html_icon";
    public static final String barcode_result_page_type_pdf_icon = "barcode_result_page_type_pdf_icon";
    public static final String barcode_result_page_type_ppt_icon = "barcode_result_page_type_ppt_icon";
    public static final String barcode_result_page_type_doc_icon = "barcode_result_page_type_doc_icon";
    public static final String barcode_result_page_type_img_icon = "barcode_result_page_type_img_icon";
    public static final String barcode_result_page_type_vsd_icon = "barcode_result_page_type_vsd_icon";
    public static final String barcode_result_page_type_xls_icon = "barcode_result_page_type_xls_icon";
    public static final String barcode_result_page_type_vedio_icon = "barcode_result_page_type_vedio_icon";
    public static final String barcode_result_page_type_txt_icon = "barcode_result_page_type_txt_icon";
    public static final String barcode_result_page_type_zip_icon = "barcode_result_page_type_zip_icon";
    public static final String barcode_result_page_type_torrent_icon = "barcode_result_page_type_torrent_icon";
    public static final String barcode_result_page_type_ipa_icon = "barcode_result_page_type_ipa_icon";
    public static final String barcode_result_page_type_vcf_icon = "barcode_result_page_type_vcf_icon";
    public static final String barcode_result_page_type_unkonwn_icon = "barcode_result_page_type_unkonwn_icon";
    public static final String barcode_result_page_type_file_dir_icon = "barcode_result_page_type_file_dir_icon";
    public static final String barcode_result_page_type_music_icon = "barcode_result_page_type_music_icon";

    /**
     * Day-mode button selectors come in left, right and all variants, and the night set below uses
     * the same suffixes, so matching entries differ only by day versus night in the text.
     */
    public static final String barcode_alertdialog_button_day_bg_left_selector = "barcode_alertdialog_button_day_bg_left_selector"; /***白天模式底部左button的Selector*/
    public static final String barcode_alertdialog_button_day_bg_right_selector = "barcode_alertdialog_button_day_bg_right_selector";/***白天模式底部右button的Selector*/
    public static final String barcode_alertdialog_button_day_bg_all_selector = "barcode_alertdialog_button_day_bg_all_selector";/***白天模式底部单个button的Selector*/
    public static final String barcode_alertdialog_button_night_bg_left_selector = "barcode_alertdialog_button_night_bg_left_selector"; /***夜间模式底部左button的Selector*/
    public static final String barcode_alertdialog_button_night_bg_right_selector = "barcode_alertdialog_button_night_bg_right_selector";/***夜间模式底部右button的Selector*/
    public static final String barcode_alertdialog_button_night_bg_all_selector = "barcode_alertdialog_button_night_bg_all_selector";/***夜间模式底部单个button的Selector*/

    /**
     * This night selector has no left, right or all suffix and no day counterpart among the
     * constants here.
     */
    public static final String barcode_alertdialog_button_night_bg_selector = "barcode_alertdialog_button_night_bg_selector";/***夜间模式底部button的Selector*/

    /**
     * The v7 divider is a separate text from the plain barcode_tab_divide_line above.
     */
    public static final String barcode_tab_divide_line_v7 = "barcode_tab_divide_line_v7";
    public static final String barcode_action_bar_item_selector = "barcode_action_bar_item_selector";
    public static final String image_icon_search = "image_icon_search";

    /**
     * The icon_ names cover titlebar back, camera change and light enable and disable; menu write,
     * history, goodcase and help; and toolbar more and gallery. Each is a standalone literal.
     */
    public static final String icon_titlebar_back = "icon_titlebar_back";
    public static final String icon_titlebar_camera_change = "icon_titlebar_camera_change";
    public static final String icon_menu_write = "icon_menu_write";
    public static final String icon_menu_history = "icon_menu_history";
    public static final String icon_menu_goodcase = "icon_menu_goodcase";
    public static final String icon_menu_help = "icon_menu_help";
    public static final String icon_titlebar_light_enable = "icon_titlebar_light_enable";
    public static final String icon_titlebar_light_disable = "icon_titlebar_light_disable";
    public static final String icon_toolbar_more = "icon_toolbar_more";
    public static final String icon_toolbar_gallery = "icon_toolbar_gallery";
    /**
     * Four qingpai selectors: goodcase and goodcasenew, light and close_light.
     */
    public static final String qingpai_goodcase_selector = "qingpai_goodcase_selector";
    public static final String qingpai_goodcasenew_selector = "qingpai_goodcasenew_selector";
    public static final String qingpai_light_selector = "qingpai_light_selector";
    public static final String qingpai_close_light_selector = "qingpai_close_light_selector";
    public static final String barcode_icon_more = "barcode_icon_more";
    public static final String barcode_scan_history = "barcode_scan_history";
    public static final String barcode_local_pic_v7 = "barcode_local_pic_v7";
    public static final String barcode_take_picture_v7 = "barcode_take_picture_v7";
    /**
     * The qingpai_barcode_title_ group holds changecamera, light, light_pressed and back; only
     * light has a pressed variant.
     */
    public static final String qingpai_barcode_title_changecamera = "qingpai_barcode_title_changecamera";
    public static final String qingpai_barcode_title_light = "qingpai_barcode_title_light";
    public static final String qingpai_barcode_title_light_pressed = "qingpai_barcode_title_light_pressed";
    public static final String qingpai_barcode_title_back = "qingpai_barcode_title_back";
}
