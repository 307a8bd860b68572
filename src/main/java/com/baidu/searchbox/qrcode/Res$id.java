/*
 * Gathers view id names as string constants, one literal per field, each equal to its field name,
 * so values are unique within the class. Many texts also occur in sibling classes. Code that
 * carries only the text cannot tell an id from a string, drawable or layout name with the same
 * spelling. Each field is a compile-time constant that is inlined into callers at build time.
 */
package com.baidu.searchbox.qrcode;

public final class Res$id {
    /**
     * The qingpai_ view names start here and continue further down with back, changecamera, enter,
     * goodcase, light, open_picture, title_bar and uploadimage.
     */
    public static final String qingpai_ScanView = "qingpai_ScanView";
    public static final String qingpai_guide = "qingpai_guide";
    public static final String qingpai_classifyview  = "qingpai_classifyview";
    /**
     * guide_viewpager_first and the guide_viewpage name below are distinct texts; one ends in
     * viewpager_first, the other in viewpage.
     */
    public static final String guide_viewpager_first  = "guide_viewpager_first";
    /**
     * index view indicating which screen of viewpager
     * is displaying
     */
    public static final String indicator  = "indicator";


    /**
     * guide dismiss button
     */
    public static final String guide_button  = "guide_button";

    /**
     * guide viewpage
     */
    public static final String guide_viewpage  = "guide_viewpage";

    /**
     * goodcasenew here and qingpai_goodcasenew further down are two separate texts, as are
     * goodcaselist and qingpai_goodcase.
     */
    public static final String goodcaselist  = "goodcaselist";
    public static final String goodcasenew  = "goodcasenew";

    /**
     * The unprefixed item_root and item_icon names later in the class are different texts from the
     * qingpai_item_ names here.
     */
    public static final String qingpai_help_back = "qingpai_help_back";
    public static final String qingpai_item_root = "qingpai_item_root";
    public static final String qingpai_item_icon = "qingpai_item_icon";
    public static final String qingpai_goodcasenew = "qingpai_goodcasenew";
    public static final String qingpai_cancel = "qingpai_cancel";



    /***  camera error matrix----ID*/
    public static final String camera_error_root = "camera_error_root";

    public static final String barcode_edittext="barcode_edittext";//scanner_maual_input
    /**
     * These five names share their text with Res$string. barcode_take_picture and
     * barcode_manual_input also match Res$drawable, and barcode_history matches Res$layout. The
     * class, not the value, keeps them apart.
     */
    public static final String barcode_create="barcode_create";
    public static final String barcode_pick_picture="barcode_pick_picture";
    public static final String barcode_take_picture="barcode_take_picture";
    public static final String barcode_history="barcode_history";
    public static final String barcode_manual_input = "barcode_manual_input";

    //scanner_maual_input
    public static final String barcode_title="barcode_title";
    /**
     * From here the names are short and unprefixed, such as back, ssid, content and browse. They
     * share no common stem, so which screen they belong to cannot be read from the text.
     */
    public static final String back="back";
    public static final String passwd="passwd";
    public static final String ssid="ssid";
    public static final String encryption="encryption";
    public static final String connect="connect";
    public static final String edit_confirm_btn="edit_confirm_btn";
    public static final String content="content";
    public static final String send_mail="send_mail";
    public static final String divider="divider";
    public static final String raw_zone="raw_zone";
    public static final String search_zone="search_zone";
    /**
     * blank_zone and blank_zone_0 further down are distinct texts; the _0 suffix is part of the
     * value.
     */
    public static final String blank_zone="blank_zone";
    public static final String add_contact="add_contact";
    /**
     * Divider names run divider, divider2, divider3, divider4; no divider1 exists.
     */
    public static final String divider2="divider2";
    public static final String divider3="divider3";
    public static final String divider4="divider4";
    public static final String raw_content="raw_content";
    public static final String copy_text="copy_text";
    public static final String buffer_text="buffer_text";
    public static final String browse="browse";
    public static final String handle="handle";
    public static final String dialog_icon="dialog_icon";
    public static final String dialog_title="dialog_title";
    public static final String dialog_message="dialog_message";
    /**
     * dialog_custom_content and dialog_message_content are separate from the plain content name
     * above.
     */
    public static final String dialog_custom_content="dialog_custom_content";
    public static final String dialog_message_content="dialog_message_content";
    public static final String blank_zone_0="blank_zone_0";
    /**
     * Positive, negative and neutral button names form a set of three with no shared value.
     */
    public static final String positive_button="positive_button";
    public static final String negative_button="negative_button";
    public static final String neutral_button="neutral_button";

    /**
     * The share, download and copy zones join the raw, search, blank, cloud save and browse zone
     * names elsewhere in the class; each zone text is distinct.
     */
    public static final String share_zone = "share_zone";
    public static final String download_zone = "download_zone";
    public static final String copy_zone = "copy_zone";
    public static final String btn_display = "btn_display";

    public static final String action = "action";
    public static final String listview = "listview";

    public static final String multisubject_imageview = "multisubject_imageview";

    /**
     * barcode_scan_questiontoast and barcode_scan_questiontoast_text further down are distinct;
     * the latter adds _text.
     */
    public static final String barcode_scan_questiontoast = "barcode_scan_questiontoast";

    public static final String title_container = "title_container";
    public static final String file_name_text = "file_name_text";

    public static final String type_view = "type_view";
    public static final String layout_for_fragment = "layout_for_fragment";

    public static final String editqustion_tiptext_layout = "editqustion_tiptext_layout";
    public static final String multisubject_leftbutton = "multisubject_leftbutton";
    public static final String multisubject_rightbutton = "multisubject_rightbutton";

    /**
     * barcode_scanner_qr_layout and barcode_scanner_qr_payment_layout below differ only by the
     * payment part.
     */
    public static final String barcode_scanner_qr_layout = "barcode_scanner_qr_layout";

    public static final String scanner_root = "scanner_root";
    public static final String address_book_content = "address_book_content";
    public static final String cloud_save_zone = "cloud_save_zone";

    /**
     * scanner activity
     */
    public static final String scanner = "scanner";
    public static final String time_interval = "time_interval";

    /**
     * cover_view for type_view
     */
    public static final String cover_view = "cover_view";
    /**
     * scanner result
     */
    public static final String result_container = "result_container";
    /**
     * Switcher, icon and textview names for the torch form a set of three distinct ids.
     */
    public static final String barcode_torch_switcher = "barcode_torch_switcher";
    public static final String barcode_torch_icon = "barcode_torch_icon";
    public static final String barcode_torch_textview = "barcode_torch_textview";
    public static final String barcode_more = "barcode_more";


    /**
     * The help content and sample description names are separate from barcode_help_sample and from
     * help, help_root and help_root_content further down; all are distinct texts.
     */
    public static final String barcode_help_content_description="barcode_help_content_description";
    public static final String barcode_help_sample_description="barcode_help_sample_description";
    public static final String barcode_help_content_scanner2="barcode_help_content_scanner2";
    public static final String barcode_historyimage="barcode_historyimage";

    //goodcase
    public static final String barcode_goodcase_loading = "barcode_goodcase_loading";
    /**
     * Loading, neterror, button and imagedefault complete the barcode_goodcase_ ids, while
     * goodcasemasking and googcaseimage further down use other stems.
     */
    public static final String barcode_goodcase_neterror = "barcode_goodcase_neterror";
    public static final String barcode_goodcase_button = "barcode_goodcase_button";
    public static final String barcode_goodcase_imagedefault = "barcode_goodcase_imagedefault";

    /**
     * From barcode_actionbar to the last constant, the ocr group included, the texts run in ASCII
     * order.
     */
    public static final String barcode_actionbar = "barcode_actionbar";
    public static final String barcode_confirm = "barcode_confirm";
    public static final String barcode_content = "barcode_content";
    public static final String barcode_help_close = "barcode_help_close";
    public static final String barcode_help_confirm = "barcode_help_confirm";
    public static final String barcode_help_sample = "barcode_help_sample";
    public static final String barcode_loading_message = "barcode_loading_message";
    public static final String barcode_menu_item_textview = "barcode_menu_item_textview";
    public static final String barcode_scan_description_container = "barcode_scan_description_container";
    public static final String barcode_scan_description_text = "barcode_scan_description_text";
    public static final String barcode_scan_description_text2 = "barcode_scan_description_text2";
    public static final String barcode_scan_questiontoast_text = "barcode_scan_questiontoast_text";
    public static final String barcode_scan_toast = "barcode_scan_toast";
    public static final String barcode_scanner_qr_payment_layout = "barcode_scanner_qr_payment_layout";
    public static final String barcode_tool_bar_pager = "barcode_tool_bar_pager";
    public static final String barcode_tool_bar_pager_container = "barcode_tool_bar_pager_container";
    public static final String barcode_tool_bar_tab1 = "barcode_tool_bar_tab1";
    public static final String barcode_tool_bar_tab2 = "barcode_tool_bar_tab2";
    public static final String barcode_tool_bar_tab3 = "barcode_tool_bar_tab3";
    public static final String barcode_tool_bar_tab_container = "barcode_tool_bar_tab_container";
    public static final String barcode_tool_bar_tabimage1 = "barcode_tool_bar_tabimage1";
    public static final String barcode_tool_bar_tabimage2 = "barcode_tool_bar_tabimage2";
    public static final String barcode_tool_bar_tabimage3 = "barcode_tool_bar_tabimage3";
    public static final String barcode_toolbar = "barcode_toolbar";
    public static final String browse_zone = "browse_zone";
    public static final String clear = "clear";
    /**
     * editLoadingView, qingpai_ScanView and edit_image_rotateLayout are the only texts in this
     * class with capital letters.
     */
    public static final String editLoadingView = "editLoadingView";

    //ocr
    public static final String edit_image_bottombar_search = "edit_image_bottombar_search";
    /**
     * edit_image_cancel also exists in Res$string with the same text.
     */
    public static final String edit_image_cancel = "edit_image_cancel";
    public static final String edit_image_choice_language_layout = "edit_image_choice_language_layout";
    public static final String edit_image_close = "edit_image_close";
    public static final String edit_image_crop_overlay_view = "edit_image_crop_overlay_view";
    public static final String edit_image_cropimageview = "edit_image_cropimageview";
    public static final String edit_image_drag_view = "edit_image_drag_view";
    public static final String edit_image_help = "edit_image_help";
    public static final String edit_image_identify = "edit_image_identify";
    public static final String edit_image_identify_container = "edit_image_identify_container";
    public static final String edit_image_language_choice_arrow = "edit_image_language_choice_arrow";
    public static final String edit_image_language_current = "edit_image_language_current";
    public static final String edit_image_ocr_menu_item_textview = "edit_image_ocr_menu_item_textview";
    public static final String edit_image_retake = "edit_image_retake";
    public static final String edit_image_rotate = "edit_image_rotate";
    public static final String edit_image_rotateLayout = "edit_image_rotateLayout";
    public static final String edit_image_scan_line = "edit_image_scan_line";
    public static final String edit_image_titlebar = "edit_image_titlebar";
    public static final String editqustion_tiptext = "editqustion_tiptext";

    public static final String empty_view = "empty_view";
    public static final String goodcasemasking = "goodcasemasking";
    public static final String googcaseimage = "googcaseimage";
    public static final String help = "help";
    public static final String help_root = "help_root";
    public static final String help_root_content = "help_root_content";
    public static final String history_menu_remove = "history_menu_remove";
    /**
     * The titlebar back name has normal and press variants here as ids, while Res$drawable holds
     * the plain icon_titlebar_back.
     */
    public static final String icon_titlebar_back_normal = "icon_titlebar_back_normal";
    public static final String icon_titlebar_back_press = "icon_titlebar_back_press";
    /**
     * These unprefixed item_ names differ from the qingpai_item_ names earlier in the class.
     */
    public static final String item_content = "item_content";
    public static final String item_icon = "item_icon";
    public static final String item_name = "item_name";
    public static final String item_root = "item_root";
    public static final String item_scanner_type_image = "item_scanner_type_image";
    public static final String item_scanner_type_text = "item_scanner_type_text";
    public static final String item_title = "item_title";
    public static final String listview_control_btn = "listview_control_btn";
    public static final String multisubject_item_desc = "multisubject_item_desc";
    public static final String multisubject_item_divider = "multisubject_item_divider";
    public static final String multisubject_item_imageview = "multisubject_item_imageview";
    public static final String multisubject_item_textview = "multisubject_item_textview";
    public static final String preview_view = "preview_view";
    public static final String qingpai_back = "qingpai_back";
    public static final String qingpai_changecamera = "qingpai_changecamera";
    public static final String qingpai_enter = "qingpai_enter";
    public static final String qingpai_goodcase = "qingpai_goodcase";
    public static final String qingpai_light = "qingpai_light";
    public static final String qingpai_open_picture = "qingpai_open_picture";
    public static final String qingpai_title_bar = "qingpai_title_bar";
    public static final String qingpai_uploadimage = "qingpai_uploadimage";
    public static final String result_root = "result_root";
    public static final String searchbox_alert_dialog = "searchbox_alert_dialog";
    /**
     * title and title_bar differ from barcode_title and qingpai_title_bar; each text is unique.
     */
    public static final String title = "title";
    public static final String title_bar = "title_bar";

}
