/*
 * Names text entries as string constants. Each literal repeats its field name, so no two constants
 * here share a value and the identifier always equals the text it carries. As compile-time
 * constants they are copied into referencing classes, so a new value reaches those classes only
 * after they are recompiled. barcode_more and edit_image_cancel also match Res$id names.
 */
package com.baidu.searchbox.qrcode;

/*** 字符串的内容 */
public final class Res$string {

    public static final String barcode_searching_question = "barcode_searching_question";
    public static final String barcode_selectfile_error = "barcode_selectfile_error";
    /**
     * [edit_image_net_timeout] 网络超时，[edit_image_retry] 重试
     */
    public static final String edit_image_net_timeout = "edit_image_net_timeout";

    /**
     * These torch names differ from barcode_torch_icon_on and barcode_torch_icon_off in
     * Res$drawable, so the texts never coincide.
     */
    public static final String barcode_torch_on = "barcode_torch_on";
    /**
     * barcode_torch_off
     */
    public static final String barcode_torch_off = "barcode_torch_off";
    /**
     * 裁剪放大图片后，消除放大时自动映射
     */
    public static final String edit_image_recrop_picture = "edit_image_recrop_picture";
    /**
     * 裁剪放大图片后，取消
     */
    public static final String edit_image_cancel = "edit_image_cancel";
    /**
     * 裁剪放大图片后，确定,编辑多选项中问题答案确定
     */
    public static final String edit_image_confirm = "edit_image_confirm";


    /**
     * 重试
     */
    public static final String edit_image_retry = "edit_image_retry";


    /**
     * 识别结果为空 是否重试
     */
    public static final String edit_image_ask_retry = "edit_image_ask_retry";

    /**
     * 删除
     */
    public static final String delete_all = "delete_all";
    /**
     * 您上的ORC的图片中，没有检测到有效的图像
     */
    public static final String edit_image_identify_error = "edit_image_identify_error";
    /**
     * 图片获取失败，请重试
     */
    public static final String edit_image_src_null = "edit_image_src_null";
    /**
     * The image_category_type_title_ group has one name each for barcode, question, clothes_box,
     * medicine, general and chars, all sharing that prefix.
     */
    public static final String image_category_type_title_barcode = "image_category_type_title_barcode";
    /**
     * 您上的ORC的图片中，没有检测到有效的图像
     */
    public static final String edit_image_src_error = "edit_image_src_error";

    /**
     * 题干识别标题
     */
    public static final String image_category_type_title_question = "image_category_type_title_question";

    /**
     * 实体酒柜标题
     */
    public static final String image_category_type_title_clothes_box = "image_category_type_title_clothes_box";

    /**
     * 药品标题
     */
    public static final String image_category_type_title_medicine = "image_category_type_title_medicine";

    /**
     * 通用识图标题
     */
    public static final String image_category_type_title_general = "image_category_type_title_general";



    /**
     * 通用文字识别标题
     */
    public static final String image_category_type_title_chars = "image_category_type_title_chars";


    /**
     * [title_delete_all_barcode_history]  删除记录的弹框的标题 - -
     */
    public static final String title_delete_all_barcode_history = "title_delete_all_barcode_history";


    /**
     * 确认删除扫码 的历史记录
     */
    public static final String delete_history_barcode_warning_all = "delete_history_barcode_warning_all";
    /**
     * 二维码本地目录名
     */
    public static final String qrcode_dir_filename = "qrcode_dir_filename";

    /**
     * cancel is an unprefixed name, distinct from edit_image_cancel above and from the
     * barcode_dialog_cancel_selector drawable.
     */
    public static final String cancel = "cancel";

    /**
     * The two scanner header titles differ only by a trailing 2.
     */
    public static final String barcode_scanner_header_title = "barcode_scanner_header_title";
    public static final String barcode_scanner_header_title2 = "barcode_scanner_header_title2";
    /**
     * These five names repeat Res$id names text for text. barcode_take_picture and
     * barcode_manual_input also match Res$drawable, and barcode_history matches Res$layout.
     */
    public static final String barcode_create = "barcode_create";
    public static final String barcode_pick_picture = "barcode_pick_picture";
    public static final String barcode_take_picture = "barcode_take_picture";
    public static final String barcode_history = "barcode_history";
    public static final String barcode_manual_input = "barcode_manual_input";
    /**
     * The manual input title is a separate literal from barcode_manual_input, not formed from it.
     */
    public static final String barcode_manual_input_title = "barcode_manual_input_title";
    public static final String barcode_more = "barcode_more";
    public static final String barcode_invalid_bitmap = "barcode_invalid_bitmap";

    /**
     * The address book names cover name, title, telephone, mailbox, corp, address and corp_title,
     * plus two action names for dial and mail.
     */
    public static final String barcode_address_book_name = "barcode_address_book_name";

    public static final String barcode_address_book_title = "barcode_address_book_title";
    public static final String barcode_address_book_telephone = "barcode_address_book_telephone";
    public static final String barcode_address_book_mailbox = "barcode_address_book_mailbox";

    public static final String barcode_address_book_corp = "barcode_address_book_corp";
    public static final String barcode_address_book_address = "barcode_address_book_address";
    public static final String barcode_address_book_corp_title = "barcode_address_book_corp_title";
    public static final String barcode_address_book_action_dial = "barcode_address_book_action_dial";
    public static final String barcode_address_book_action_mail = "barcode_address_book_action_mail";

    /**
     * Email, plain text, light app, URI, wifi and URL file results each have their own title name,
     * with barcode_result_default_title as a further separate name.
     */
    public static final String barcode_email_result_title = "barcode_email_result_title";
    public static final String barcode_plaintext_title = "barcode_plaintext_title";
    public static final String barcode_lightapp_result_title = "barcode_lightapp_result_title";
    public static final String barcode_button_text_share = "barcode_button_text_share";
    /**
     * barcode_upload_image_again and barcode_upload_image_isagain further down are two distinct
     * texts.
     */
    public static final String barcode_upload_image_again="barcode_upload_image_again";

    /***
     * [barcode_result_default_title]default
     **/
    public static final String barcode_result_default_title = "barcode_result_default_title";

    /***
     * [barcode_button_text_unkonwn_type]
     **/
    public static final String barcode_button_text_unkonwn_type = "barcode_button_text_unkonwn_type";

    /***
     * [barcode_file_name_unknown]
     **/
    public static final String barcode_file_name_unknown = "barcode_file_name_unknown";
    /**
     * 分享内容
     */
    public static final String barcode_result_page_share_info = "barcode_result_page_share_info";

    /***
     * [barcode_result_url_file_title]
     **/
    public static final String barcode_result_url_file_title = "barcode_result_url_file_title";

    public static final String barcode_uri_result_title = "barcode_uri_result_title";
    public static final String barcode_wifi_result_title = "barcode_wifi_result_title";
    public static final String barcode_prefix = "barcode_prefix";

    /***
     * [barcode_goodcase_btn_text]
     **/
    public static final String barcode_goodcase_btn_text = "barcode_goodcase_btn_text";

    /***
     * barcode_help / 帮助页样本面板
     */
    public static final String barcode_help = "barcode_help";
    /***
     * barcode_help / 帮助页扫码演示
     */
    public static final String barcode_help_sample_description2 = "barcode_help_sample_description2";

    /***
     * 扫码记录图片历史——无标题
     */
    public static final String barcode_image_history = "barcode_image_history";
    /*** barcode_toast*/
    public static final String barcode_net_error = "barcode_net_error";
    /*** barcode_dialog_message*/
    public static final String barcode_history_fullname = "barcode_history_fullname";

    //连接wifi相关状态
    public static final String qrcode_wifi_connecting = "qrcode_wifi_connecting";
    /**
     * qrcode_wifi_connected and qrcode_wifi_connect_success below are separate names, as are
     * qrcode_wifi_connect and qrcode_wifi_connecting.
     */
    public static final String qrcode_wifi_connected = "qrcode_wifi_connected";
    public static final String qrcode_wifi_connect_fail = "qrcode_wifi_connect_fail";

    public static final String qrcode_wifi_connect = "qrcode_wifi_connect";
    public static final String qrcode_wifi_connect_success = "qrcode_wifi_connect_success";
    public static final String qrcode_wifi_nopasswd = "qrcode_wifi_nopasswd";
    public static final String qrcode_wifi_noencryption = "qrcode_wifi_noencryption";
    public static final String qrcode_wifi_share = "qrcode_wifi_share";

    public static final String barcode_identify_image_eror = "barcode_identify_image_eror";

    /**
     * 商品
     */
    public static final String barcode_product_title = "barcode_product_title";
    /**
     * 题干
     */
    public static final String barcode_question_tip = "barcode_question_tip";


    /**
     * 轮播图入口 拍文档/题目/图片
     */
    public static final String barcode_category_scanner_tip = "barcode_category_scanner_tip";
    /**
     * 轮播图 --- 题目横版
     */
    public static final String barcode_category_question_horizontal_tip = "barcode_category_question_horizontal_tip";
    /**
     * 轮播图 --- 题目竖版
     */
    public static final String barcode_category_question_vertical_tip = "barcode_category_question_vertical_tip";
    /**
     * 轮播图 --- 药品
     */
    public static final String barcode_category_medicine_tip = "barcode_category_medicine_tip";
    /**
     * 轮播图 --- 酒柜
     */
    public static final String barcode_category_clothesbox_tip = "barcode_category_clothesbox_tip";
    /**
     * image扫码barcodelist页面 标题
     */
    public static final String barcode_googcase_title = "barcode_googcase_title";

    /***
     * 复制成功提示
     */
    public static final String barcode_text_copy_success_toast = "barcode_text_copy_success_toast";

    /**
     * 扫码结果界面ocr
     */
    public static final String barcode_ocr_searching = "barcode_ocr_searching";
    public static final String barcode_ocr_tip = "barcode_ocr_tip";

    /**
     * barcode_net_timeout and edit_image_net_timeout near the top are separate names, as are
     * barcode_net_error and the edit_image_ error names.
     */
    public static final String barcode_net_timeout = "barcode_net_timeout";
    public static final String barcode_help_content_scanner_description2 = "barcode_help_content_scanner_description2";

    /**再传一次*/
    public static final String barcode_upload_image_isagain = "barcode_upload_image_isagain";


    /**
     * The barcode_refresh_ names give one text per unit, day, hour, min, month and year ago, plus
     * barcode_refresh_time_recently, which has no unit in its name.
     */
    public static final String barcode_refresh_day_ago = "barcode_refresh_day_ago";

    public static final String barcode_refresh_hour_ago = "barcode_refresh_hour_ago";

    public static final String barcode_refresh_min_ago = "barcode_refresh_min_ago";

    public static final String barcode_refresh_month_ago = "barcode_refresh_month_ago";

    public static final String barcode_refresh_year_ago = "barcode_refresh_year_ago";

    public static final String barcode_refresh_time_recently = "barcode_refresh_time_recently";

    public static final String barcode_scanner_qr_payment_text = "barcode_scanner_qr_payment_text";

}
