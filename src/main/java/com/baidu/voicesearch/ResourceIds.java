/*
 * Holds the integer ids of the voice search module's resources, with one nested class for each
 * kind: layouts, views, drawables, raw entries, strings, tip strings, integers, dimensions and
 * colors. Each field is a static final int set from a literal, so it is a compile-time constant.
 * The Java compiler copies that value into every class that reads it, so a changed value reaches a
 * reader only after the reader is recompiled. These constants can also serve as switch case
 * labels. No member holds mutable state or runs code, so nothing here depends on call order. The
 * number ranges of the nine groups do not overlap, so a value shown here belongs to exactly one
 * group.
 */
package com.baidu.voicesearch;

/**
 * Resource ids of the voice search module, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * Holds twenty layout ids. The seventeen mms_voice_ entries fill the unbroken run 2130903483
     * to 2130903499. Their values rise with the names in alphabetical order:
     * mms_voice_action_title_bar is 2130903483, mms_voice_activity_debug_setting is 2130903484,
     * and so on up to mms_voice_voice_button_view_layout at 2130903499. The three
     * voicesearch_middleware_ entries sit apart at 2130903786 to 2130903788. Declaration order
     * does not follow number order, so a field's position says nothing about its value.
     */
    public static final class LayoutIds {
        /**
         * This field is declared first but numbered 2130903495. That puts it between
         * mms_voice_language_setting (2130903494) and mms_voice_small_up_screen_setting
         * (2130903496), which matches its alphabetical place and not its place in the
         * declarations.
         */
        public static final int mms_voice_setting_layout = 2130903495;
        public static final int mms_voice_activity_debug_setting = 2130903484;
        public static final int mms_voice_activity_empty = 2130903485;
        public static final int mms_voice_activity_voice_search = 2130903486;
        public static final int mms_voice_action_title_bar = 2130903483;
        public static final int mms_voice_cancel_voice_input_input_dialog = 2130903487;
        /**
         * mms_voice_dialog_mic_layout (2130903488) and its _smaller twin (2130903489) hold
         * adjacent values. DimenIds uses the same base and _smaller naming for fourteen
         * input-dialog sizes.
         */
        public static final int mms_voice_dialog_mic_layout = 2130903488;
        public static final int mms_voice_dialog_mic_layout_smaller = 2130903489;
        public static final int mms_voice_error_display_view = 2130903490;
        public static final int mms_voice_half_screen_cancel_voice_input = 2130903491;
        public static final int mms_voice_input_dialog_button_layout = 2130903492;
        public static final int mms_voice_input_dialog_layout = 2130903493;
        public static final int mms_voice_language_setting = 2130903494;
        public static final int mms_voice_small_up_screen_setting = 2130903496;
        public static final int mms_voice_smallupscreen_root_view = 2130903497;
        public static final int mms_voice_toast_input_dialog = 2130903498;
        public static final int mms_voice_voice_button_view_layout = 2130903499;
        /**
         * The voicesearch_middleware_ layouts are numbered 2130903786, 2130903787 and 2130903788
         * in declaration order. That is 287 above the last mms_voice_ layout, so a test against
         * the 2130903483 to 2130903499 run would not match them.
         */
        public static final int voicesearch_middleware_toast_view = 2130903786;
        public static final int voicesearch_middleware_voice_button = 2130903787;
        public static final int voicesearch_middleware_voice_icon_view = 2130903788;
    }
    /**
     * Holds the view ids, spanning 2131755079 to 2131760433. Most values sit in the dense run
     * 2131759426 to 2131759527. Four mms_voice_id_input_dialog entries lie at 2131755079 to
     * 2131755082, four single ids sit between those two runs, and five entries lie at 2131760429
     * to 2131760433. Blank lines and the two inline comments split the fields into topical blocks,
     * but some ids from a block's number range are declared elsewhere in the class.
     */
    public static final class ViewIds {
        public static final int action_bar_back = 2131759426;
        public static final int btn_mic_cancel = 2131759453;
        public static final int btn_mic_setting = 2131759454;
        public static final int iv_mic = 2131759467;
        public static final int btn_mic_i_know = 2131759455;
        public static final int rl_btn_view = 2131759525;
        public static final int iv_btn_view_mic = 2131759526;
        public static final int tv_btn_view = 2131759527;
        /**
         * mms_voice_id_input_dialog is 2131755079. It is followed one by one by
         * mms_voice_id_input_dialog_button (2131755080), _fragment_permission (2131755081) and
         * _mic (2131755082), even though those three are declared far from it. These four are the
         * lowest view ids.
         */
        public static final int mms_voice_id_input_dialog = 2131755079;
        public static final int input_bar_gif_layout = 2131759469;
        public static final int fl_gif_container = 2131759466;
        /**
         * action_bar_title (2131757805) is not next to action_bar_back (2131759426); the two
         * values differ by 1621. Related names therefore do not imply neighbouring values.
         */
        public static final int action_bar_title = 2131757805;
        /**
         * These two toast ids form the run 2131760429 to 2131760433, together with
         * rl_btn_inner_container, rl_btn_icon_view and iv_icon. toast_bottom_iv (2131760429) comes
         * before voice_tv_toast (2131760430) in number, although it is declared after it.
         */
        public static final int voicesearch_middleware_voice_tv_toast = 2131760430;
        public static final int voicesearch_middleware_toast_bottom_iv = 2131760429;
        public static final int rl_btn_inner_container = 2131760431;
        public static final int iv_icon = 2131760433;
        public static final int root_container = 2131757961;
        public static final int cancel_voice_input_layout = 2131759476;
        /**
         * The half-screen cancel ids count down as declared: the layout is 2131759461, the icon
         * 2131759462 and the hint 2131759463. The dense run then continues with the input bar ids.
         */
        public static final int half_screen_cancel_hint = 2131759463;
        public static final int half_screen_cancel_icon = 2131759462;
        public static final int half_screen_cancel_voice_input_layout = 2131759461;
        public static final int ll_input_dialog_tips = 2131759477;
        /**
         * The input bar ids are consecutive although they are declared in several places.
         * input_bar_root_layout is 2131759464, input_bar_layout 2131759465, fl_gif_container
         * 2131759466, iv_mic 2131759467, text_btn_input_dialog 2131759468 and input_bar_gif_layout
         * 2131759469.
         */
        public static final int input_bar_root_layout = 2131759464;
        public static final int top_bar = 2131759480;
        public static final int text_tips_in_listen_layout = 2131759474;
        public static final int input_bar_layout = 2131759465;
        public static final int container_voice_view = 2131759475;
        /**
         * linearLayout_listen_layout is 2131759471. With linearLayout_listen_layout_bg
         * (2131759470), text_result_in_listen_layout (2131759472), container_tips_in_listen_layout
         * (2131759473) and text_tips_in_listen_layout (2131759474) it forms five consecutive
         * values, although the fields are spread across the class.
         */
        public static final int linearLayout_listen_layout = 2131759471;
        public static final int fragment_container = 2131759446;
        public static final int voice_cancel_input_hint_text = 2131759448;
        public static final int cancle_icon = 2131759449;
        public static final int backImageView = 2131759428;
        public static final int iv_input_dialog_tips_close = 2131759479;

        /**
         * The five error-display ids are consecutive in this order: root 2131759456, title
         * 2131759457, sub-title 2131759458, setting button 2131759459 and help countdown
         * 2131759460. Here the highest is declared first and the lowest last.
         */
        public static final int mms_voice_error_display_help_count_down = 2131759460;
        public static final int mms_voice_error_display_title_tv = 2131759457;
        public static final int mms_voice_error_display_sub_title_tv = 2131759458;
        public static final int mms_voice_error_display_setting_bt = 2131759459;
        public static final int mms_voice_error_display_root_rl = 2131759456;

        /**
         * input_method_mic_btns_wrapper (2131759452), mic_forbidden_dialog (2131759451) and
         * mic_forbidden_layout (2131759450) count down as declared. btn_mic_cancel (2131759453),
         * btn_mic_setting (2131759454) and btn_mic_i_know (2131759455) continue the same run
         * upward, although they are declared near the top of the class.
         */
        public static final int input_method_mic_btns_wrapper = 2131759452;
        public static final int mic_forbidden_dialog = 2131759451;
        public static final int mic_forbidden_layout = 2131759450;

        public static final int mms_voice_id_input_dialog_button = 2131755080;
        public static final int top_shadow_view = 2131759513;
        public static final int iv_shadow = 2131759514;
        public static final int setting_red_point_image = 2131759511;
        public static final int upscreen_iv_setting = 2131759510;
        public static final int upscreen_top_mask = 2131759512;
        public static final int container_tips_in_listen_layout = 2131759473;

        /**
         * These are sixteen debug ids, numbered 2131759430 to 2131759445 in declaration order and
         * split into two sets. Each set has a tv_ id, a radio group, online, offline and
         * manual-input radio ids, and an et_ id. The res set (2131759430 to 2131759439) also has a
         * file-input radio id, a file-path tv_ id, a file selector button and a confirm button.
         * The sug set (2131759440 to 2131759445) has none of those four.
         */
        public static final int mms_voice_id_debug_tv_res_url = 2131759430;
        public static final int mms_voice_id_debug_res_radioGroup = 2131759431;
        public static final int mms_voice_id_debug_res_radioOnline = 2131759432;
        public static final int mms_voice_id_debug_res_radioOffline = 2131759433;
        public static final int mms_voice_id_debug_res_radioManualInput = 2131759434;
        public static final int mms_voice_id_debug_et_res_url = 2131759435;
        public static final int mms_voice_id_debug_res_radioFileInput = 2131759436;
        public static final int mms_voice_id_debug_tv_file_path = 2131759437;
        public static final int mms_voice_id_debug_btn_file_selector = 2131759438;
        public static final int mms_voice_id_debug_btn_res_confirm = 2131759439;
        public static final int mms_voice_id_debug_tv_sug_url = 2131759440;
        public static final int mms_voice_id_debug_sug_radioGroup = 2131759441;
        public static final int mms_voice_id_debug_sug_radioOnline = 2131759442;
        public static final int mms_voice_id_debug_sug_radioOffline = 2131759443;
        public static final int mms_voice_id_debug_sug_radioManualInput = 2131759444;
        public static final int mms_voice_id_debug_et_sug_url = 2131759445;
        public static final int mms_voice_id_input_dialog_fragment_permission = 2131755081;
        public static final int mms_voice_id_input_dialog_mic = 2131755082;
        /**
         * The upscreen and smallupscreen view ids run from 2131759510 to 2131759524.
         * top_shadow_view and iv_shadow (2131759513 and 2131759514) and setting_red_point_image
         * (2131759511) fall inside that run. Declaration order differs from number order:
         * upscreen_rl_setting (2131759519) is listed before smallupscreen_view_stub_setting
         * (2131759518).
         */
        public static final int upscreen_rl_setting = 2131759519;
        public static final int smallupscreen_view_stub_setting = 2131759518;
        public static final int upscreen_rl_close = 2131759520;
        public static final int upscreen_content_view = 2131759515;
        public static final int upscreen_bottom_view = 2131759516;
        public static final int upscreen_close_icon = 2131759521;
        public static final int smallupscreen_view_tv_debug = 2131759517;
        public static final int upscreen_title_tv = 2131759522;
        public static final int upscreen_voicewave_parent_view = 2131759523;
        public static final int upscreen_mic_view = 2131759524;
        /**
         * rl_btn_icon_view (2131760432) belongs to the same run as the voicesearch_middleware_
         * toast ids. By contrast, rl_btn_view (2131759525), iv_btn_view_mic (2131759526) and
         * tv_btn_view (2131759527) end the dense run. The two rl_btn_ families therefore do not
         * share a range.
         */
        public static final int rl_btn_icon_view = 2131760432;

        // language setting view
        public static final int mandrain_text = 2131759482;
        /**
         * Each language row takes a block of values, in the order mandrain, cantones, sichuan,
         * shanghai. The mandrain row spans 2131759481 to 2131759483: language_mandrain,
         * mandrain_text and mandrain_check_box. Cantones (2131759484 to 2131759487), sichuan
         * (2131759488 to 2131759491) and shanghai (2131759492 to 2131759495) each run language_,
         * _txt, _new_icon, _check_box. The mandrain row has three ids and no new icon, and its
         * text id ends in _text where the others end in _txt.
         */
        public static final int language_mandrain = 2131759481;
        public static final int mandrain_check_box = 2131759483;
        public static final int language_cantones = 2131759484;
        public static final int cantones_check_box = 2131759487;
        public static final int cantones_txt = 2131759485;
        public static final int language_shanghai = 2131759492;
        public static final int shanghai_check_box = 2131759495;
        public static final int language_sichuan = 2131759488;
        public static final int sichuan_check_box = 2131759491;
        public static final int sichuan_txt = 2131759489;
        public static final int sichuan_new_icon = 2131759490;
        public static final int cantones_new_icon = 2131759486;
        public static final int shanghai_new_icon = 2131759494;
        public static final int shanghai_txt = 2131759493;

        // about voice setting
        public static final int setting_input_language = 2131759496;
        /**
         * Each settings row has a setting_ id followed by its contents. setting_input_language
         * (2131759496) is followed by voice_hint, input_language_red_point, selected_language_text
         * and selected_language_arrow (2131759497 to 2131759500). setting_voice_input_hint
         * (2131759501) is followed by voice_input_hint and voice_input_hint_icon, and
         * setting_voice_result_play (2131759504) by the switch and its icon. setting_go_feedback
         * (2131759507) is followed by feedback_tv and feed_back_icon, ending at 2131759509.
         */
        public static final int voice_hint = 2131759497;
        public static final int voice_input_hint_icon = 2131759503;
        public static final int setting_voice_input_hint = 2131759501;
        public static final int voice_input_hint = 2131759502;
        public static final int input_language_red_point = 2131759498;
        public static final int setting_voice_result_play = 2131759504;
        public static final int voice_result_play_switch_icon = 2131759506;
        public static final int voice_result_play_switch = 2131759505;
        public static final int feedback_tv = 2131759508;
        public static final int feed_back_icon = 2131759509;
        public static final int setting_go_feedback = 2131759507;

        /**
         * voice_cancle_dialog_root (2131759447) sits between fragment_container (2131759446) and
         * voice_cancel_input_hint_text (2131759448), with cancle_icon at 2131759449. Both the
         * cancle and cancel spellings occur, so a text search for one spelling misses the fields
         * that use the other.
         */
        public static final int voice_cancle_dialog_root = 2131759447;

        /**
         * These two values, 2131759499 and 2131759500, fall inside the range of the voice setting
         * block above, although they are declared after it.
         */
        public static final int selected_language_text = 2131759499;
        public static final int selected_language_arrow = 2131759500;

        /**
         * tv_input_dialog_tips_content (2131759478) sits between ll_input_dialog_tips (2131759477)
         * and iv_input_dialog_tips_close (2131759479). top_bar at 2131759480 follows them.
         */
        public static final int tv_input_dialog_tips_content = 2131759478;

        /**
         * dialog_title (2131758208) and dialog_message (2131758210) are two apart. Together with
         * action_bar_title and root_container, they are the only view ids between 2131755082 and
         * 2131759426.
         */
        public static final int dialog_message = 2131758210;
        public static final int dialog_title = 2131758208;
        public static final int id_input_line = 2131759427;
        public static final int linearLayout_listen_layout_bg = 2131759470;
        public static final int myScrollView = 2131759429;
        public static final int text_btn_input_dialog = 2131759468;
        public static final int text_result_in_listen_layout = 2131759472;
    }
    /**
     * Holds the drawable ids. The mms_voice_ entries lie in 2130838976 to 2130839075, except four
     * at 2130840250 to 2130840253. The voicesearch_middleware_ entries lie in 2130840042 to
     * 2130840059. Within each range the values rise with the names in alphabetical order, so a
     * night_ entry sorts among entries whose names start with n rather than beside its day
     * counterpart.
     */
    public static final class DrawableIds {
        /**
         * The day and night entries of a pair are not adjacent. For example, setting_icon_normal
         * is 2130839050 by day (mms_voice_setting_icon_normal) and 2130839024 at night, and its
         * _pressed forms are 2130839051 and 2130839025.
         */
        public static final int mms_voice_night_setting_icon_normal = 2130839024;
        public static final int mms_voice_arrow_right = 2130838977;
        public static final int mms_voice_setting_icon_normal = 2130839050;
        public static final int mms_voice_night_setting_icon_pressed = 2130839025;
        public static final int mms_voice_setting_icon_pressed = 2130839051;
        public static final int mms_voice_smallupscreen_setting_icon_selector = 2130839059;
        public static final int mms_voice_input_dialog_round_corner = 2130839002;
        public static final int mms_voice_shape_voice_dialog_settings_normal = 2130839057;
        /**
         * Some night names differ from their day partner by more than the night_ segment. The
         * night entry here ends in upscreen_bluetooth_recognition (2130839038), while the day one
         * is mms_voice_upscreen_bluetooth_btn_recognition (2130839061). A night name therefore
         * cannot always be formed by inserting night_ into the day name.
         */
        public static final int mms_voice_night_upscreen_bluetooth_recognition = 2130839038;
        /**
         * The day name ends in inputdialog (2130838980), but the night name
         * mms_voice_night_cancel_return_input_dialog (2130839011) ends in input_dialog. A plain
         * night_ insertion gives a name that this class does not declare.
         */
        public static final int mms_voice_cancel_return_inputdialog = 2130838980;
        public static final int mms_voice_cancel_return_halfscreen = 2130838979;
        public static final int mms_voice_night_cancel_return_input_dialog = 2130839011;
        public static final int mms_voice_check_box_close = 2130838981;
        public static final int mms_voice_shape_voice_dialog_cancel_normal = 2130839053;
        public static final int mms_voice_night_shape_voice_dialog_cancel_normal = 2130839027;
        public static final int mms_voice_voice_dialog_settings_selector = 2130839070;
        public static final int mms_voice_night_setting_red_point = 2130839026;
        public static final int mms_voice_input_dialog_button_bg_shape = 2130839000;
        public static final int mms_voice_night_input_dialog_button_bg_shape = 2130839020;
        public static final int mms_voice_shape_voice_dialog_confirm_pressed = 2130839056;
        public static final int mms_voice_night_shape_voice_dialog_confirm_pressed = 2130839030;
        public static final int mms_voice_xvoice_cancel_normal = 2130839073;
        public static final int mms_voice_night_xvoice_cancel_normal = 2130839046;
        public static final int mms_voice_check_box_open = 2130838982;
        public static final int mms_voice_icon_red_point = 2130838991;
        public static final int mms_voice_error_display_button_text_selector = 2130838987;
        public static final int mms_voice_btn_text_color_demo_activity_selector = 2130838978;
        public static final int mms_voice_night_input_bar_normal = 2130839018;
        public static final int mms_voice_input_dialog_mic_forbidden_round_corner = 2130839001;
        public static final int mms_voice_night_input_dialog_tips_bg_drawable = 2130839022;
        public static final int mms_voice_night_error_display_button_pressed = 2130839013;
        public static final int mms_voice_half_screen_shadow_shape = 2130838989;
        public static final int mms_voice_night_smallupscreen_micro_view_disable = 2130839032;
        public static final int mms_voice_night_smallupscreen_micro_view_pressed = 2130839034;
        public static final int mms_voice_night_input_bar_bluetooth_pressed = 2130839015;
        public static final int mms_voice_night_input_bar_mic_pressed = 2130839017;
        public static final int mms_voice_night_smallupscreen_close_selector = 2130839031;
        public static final int mms_voice_night_upscreen_bluetooth_normal = 2130839036;
        public static final int mms_voice_night_upscreen_bluetooth_pressed = 2130839037;
        public static final int mms_voice_setting_checkox_style = 2130839049;
        public static final int mms_voice_input_dialog_tips_bg_drawable = 2130839003;
        /**
         * Two naming families exist for check state. mms_voice_check_box_open (2130838982) and
         * mms_voice_check_box_close (2130838981) are one; mms_voice_checkbox_seleted (2130838983)
         * and mms_voice_checkbox_unseleted (2130838984) are the other, spelled as they stand here.
         */
        public static final int mms_voice_checkbox_seleted = 2130838983;
        public static final int mms_voice_action_bar_back_normal = 2130838976;
        public static final int mms_voice_night_upscreen_btn_normal = 2130839040;
        public static final int mms_voice_half_screen_shadow_icon = 2130838988;
        public static final int mms_voice_icon_switch_on = 2130838993;
        public static final int mms_voice_night_input_bar_mic_normal = 2130839016;
        public static final int mms_voice_night_error_display_button_normal = 2130839012;
        public static final int mms_voice_input_dialog_tips_bottom = 2130839004;
        public static final int mms_voice_input_bar_bluetooth_pressed = 2130838995;
        public static final int mms_voice_shape_voice_dialog_cancel_pressed = 2130839054;
        public static final int mms_voice_night_shape_voice_dialog_cancel_pressed = 2130839028;
        public static final int mms_voice_input_bar_pressed = 2130838999;
        public static final int mms_voice_night_input_bar_pressed = 2130839019;
        public static final int mms_voice_night_upscreen_btn_recognition = 2130839042;
        public static final int mms_voice_night_input_dialog_round_corner = 2130839021;
        public static final int mms_voice_input_bar_mic = 2130838996;
        public static final int mms_voice_icon_new = 2130838990;
        public static final int mms_voice_night_upscreen_btn_disabled = 2130839039;
        public static final int mms_voice_icon_switch_off = 2130838992;
        public static final int mms_voice_night_voice_dialog_confirm_selector = 2130839044;
        public static final int mms_voice_night_input_bar_bluetooth_normal = 2130839014;
        public static final int mms_voice_night_voice_dialog_cancel_selector = 2130839043;
        public static final int mms_voice_night_voice_input_bar_selector = 2130839045;
        /**
         * This field and mms_voice_btn_text_color_demo_activity_pressed (2130840251), with the
         * title_style_click_area normal and pressed entries (2130840252 and 2130840253), form the
         * only mms_voice_ drawables outside the main run. The matching selector,
         * mms_voice_btn_text_color_demo_activity_selector, lies inside the main run at 2130838978.
         */
        public static final int mms_voice_btn_text_color_demo_activity_normal = 2130840250;
        public static final int mms_voice_night_smallupscreen_micro_view_normal = 2130839033;
        public static final int mms_voice_input_dialog_toast_bg_drawable = 2130839005;
        public static final int mms_voice_language_checkbox_style = 2130839006;
        public static final int mms_voice_night_upscreen_btn_pressed = 2130839041;
        public static final int mms_voice_title_style_click_area_pressed = 2130840253;
        public static final int mms_voice_xvoice_cancel_pressed = 2130839074;
        public static final int mms_voice_night_xvoice_cancel_pressed = 2130839047;
        public static final int mms_voice_title_style_click_area_normal = 2130840252;
        public static final int mms_voice_voice_dialog_cancel_selector = 2130839068;
        public static final int mms_voice_input_bar_normal = 2130838998;
        public static final int mms_voice_setting_red_point = 2130839052;
        public static final int mms_voice_voice_dialog_confirm_selector = 2130839069;
        public static final int mms_voice_night_smallupscreen_setting_icon_selector = 2130839035;
        public static final int mms_voice_selector_tab_background = 2130839048;
        public static final int mms_voice_error_display_button_pressed = 2130838986;
        public static final int mms_voice_xvoice_cancel_selector = 2130839075;
        public static final int mms_voice_voice_input_bar_selector = 2130839072;
        public static final int mms_voice_input_bar_mic_pressed = 2130838997;
        /**
         * The four mms_voice_mask_shape_voice_button_view_ entries are consecutive in alphabetical
         * order of suffix: color_changed 2130839007, disable 2130839008, normal 2130839009 and
         * pressed 2130839010.
         */
        public static final int mms_voice_mask_shape_voice_button_view_color_changed = 2130839007;
        /**
         * The day upscreen entries run from 2130839061 to 2130839067. The bluetooth forms come
         * first: bluetooth_btn_recognition, bluetooth_normal, bluetooth_pressed. The btn forms
         * follow: btn_disabled, btn_normal, btn_pressed, btn_recognition. The btn suffixes
         * parallel the mms_voice_upscreen_mic_view_btn_ strings, which spell the first one
         * disable.
         */
        public static final int mms_voice_upscreen_btn_disabled = 2130839064;
        public static final int mms_voice_upscreen_btn_normal = 2130839065;
        public static final int mms_voice_upscreen_bluetooth_normal = 2130839062;
        public static final int mms_voice_upscreen_bluetooth_pressed = 2130839063;
        public static final int mms_voice_upscreen_btn_pressed = 2130839066;
        public static final int mms_voice_upscreen_btn_recognition = 2130839067;
        public static final int mms_voice_upscreen_bluetooth_btn_recognition = 2130839061;
        public static final int mms_voice_mask_shape_voice_button_view_normal = 2130839009;
        public static final int mms_voice_mask_shape_voice_button_view_disable = 2130839008;
        public static final int mms_voice_mask_shape_voice_button_view_pressed = 2130839010;
        /**
         * The eighteen voicesearch_middleware_ drawables fill 2130840042 to 2130840059. Sorted
         * alphabetically, the night_ entries (2130840045 to 2130840053) fall between the day
         * mic_view_button_view_ entries (2130840043 and 2130840044) and the day toast entry
         * (2130840054).
         */
        public static final int voicesearch_middleware_voice_mic_normal = 2130840059;
        public static final int voicesearch_middleware_voice_bluetooth_pressed = 2130840057;
        public static final int voicesearch_middleware_night_toast_bottom = 2130840049;
        public static final int voicesearch_middleware_night_voice_mic_normal = 2130840052;
        public static final int voicesearch_middleware_night_input_box_voice_icon_normal = 2130840045;
        public static final int voicesearch_middleware_input_box_voice_icon_normal = 2130840042;
        public static final int voicesearch_middleware_night_voice_mic_pressed = 2130840053;
        public static final int voicesearch_middleware_night_mic_view_button_view_pressed = 2130840047;
        public static final int voicesearch_middleware_night_voice_bluetooth_normal = 2130840050;
        public static final int voicesearch_middleware_night_mic_view_button_view_normal = 2130840046;
        public static final int voicesearch_middleware_toast = 2130840054;
        public static final int voicesearch_middleware_voice_btn_mask_shape = 2130840058;
        public static final int voicesearch_middleware_voice_bluetooth_normal = 2130840056;
        public static final int voicesearch_middleware_toast_bottom = 2130840055;
        public static final int voicesearch_middleware_mic_view_button_view_pressed = 2130840044;
        public static final int voicesearch_middleware_mic_view_button_view_normal = 2130840043;
        public static final int mms_voice_btn_text_color_demo_activity_pressed = 2130840251;
        public static final int mms_voice_checkbox_unseleted = 2130838984;
        public static final int mms_voice_error_display_button_normal = 2130838985;
        public static final int mms_voice_input_bar_bluetooth_normal = 2130838994;
        public static final int mms_voice_night_input_dialog_tips_bottom = 2130839023;
        public static final int mms_voice_night_shape_voice_dialog_confirm_normal = 2130839029;
        public static final int mms_voice_shape_voice_dialog_confirm_normal = 2130839055;
        public static final int mms_voice_shape_voice_dialog_settings_pressed = 2130839058;
        public static final int mms_voice_title_style_btn_return = 2130839060;
        public static final int mms_voice_voice_dialog_settings_text_seletor = 2130839071;
        public static final int voicesearch_middleware_night_toast = 2130840048;
        public static final int voicesearch_middleware_night_voice_bluetooth_pressed = 2130840051;
    }
    /**
     * Holds three raw resource ids, numbered 2131165187 to 2131165189 in declaration order. Their
     * names end in cancel, fail and success.
     */
    public static final class RawIds {
        public static final int mms_voice_voice_cancel = 2131165187;
        public static final int mms_voice_voice_fail = 2131165188;
        public static final int mms_voice_voice_success = 2131165189;
    }
    /**
     * Holds the string ids. The mms_voice_ texts fill 2131232050 to 2131232137, apart from one
     * outlier, and the voicesearch_middleware_ texts fill 2131233159 to 2131233161. The values
     * rise with the names in alphabetical order: mms_voice_language_cantonese is 2131232064,
     * _shanghai 2131232065 and _sichuan 2131232066.
     */
    public static final class StringIds {
        public static final int mms_voice_baidu_voice_search = 2131232051;
        public static final int mms_voice_app_name = 2131232050;
        public static final int mms_voice_voice_search_btn_cancel = 2131232100;
        /**
         * Language strings come in two families. mms_voice_language_ has cantonese, shanghai and
         * sichuan (2131232064 to 2131232066). mms_voice_robot_ has cantonese, identify_language,
         * mandarin, ripple_press_and_say, shanghai and sichuan (2131232074 to 2131232079). These
         * spellings differ from the ViewIds language fields (mandrain, cantones), so matching
         * names across groups by text would not pair them.
         */
        public static final int mms_voice_robot_cantonese = 2131232074;
        public static final int mms_voice_once = 2131232069;
        public static final int mms_voice_input_method_short_click_speak_to_research = 2131232063;
        public static final int mms_voice_robot_mandarin = 2131232076;
        public static final int mms_voice_text_button_delay_category = 2131232082;
        public static final int mms_voice_setting_feed_back = 2131232080;
        public static final int mms_voice_language_shanghai = 2131232065;
        public static final int mms_voice_error_display_btn_retry = 2131232055;
        public static final int mms_voice_mask_lang_setting_canton_here = 2131232068;
        /**
         * The same conditions recur under several prefixes, each with its own id. "No speak"
         * appears as toast_error_no_speak (2131232086), voice_no_speak (2131232099) and
         * half_screen_voice_no_speak (2131232060). "Speak too short" appears as
         * toast_error_speak_too_short (2131232088) and voice_speak_too_short (2131232111). Each id
         * names a separate entry, so editing one leaves the others as they are.
         */
        public static final int mms_voice_toast_error_no_speak_effective = 2131232087;
        public static final int mms_voice_btn_input_dialog_idle = 2131232053;
        public static final int mms_voice_toast_error_speak_too_short = 2131232088;
        public static final int mms_voice_setting_switch_voice = 2131232081;
        public static final int mms_voice_half_screen_voice_no_speak = 2131232060;
        public static final int mms_voice_btn_input_dialog_up_recognition = 2131232054;
        public static final int mms_voice_robot_ripple_press_and_say = 2131232077;
        public static final int mms_voice_robot_sichuan = 2131232079;
        public static final int mms_voice_mask_lang_i_know = 2131232067;
        public static final int mms_voice_robot_identify_language = 2131232075;
        public static final int mms_voice_toast_error_network_err = 2131232083;
        public static final int mms_voice_input_method_short_click_click_to_stop_record = 2131232062;
        /**
         * mms_voice_screen_size_type (2131230743) is the only string id outside the two main runs.
         * It is 1307 below the next lowest value, mms_voice_app_name (2131232050).
         */
        public static final int mms_voice_screen_size_type = 2131230743;
        public static final int mms_voice_voice_no_speak = 2131232099;
        public static final int mms_voice_toast_error_network_timeout = 2131232084;
        public static final int mms_voice_voice_speak_too_short = 2131232111;
        public static final int mms_voice_voice_search_error_decoder = 2131232102;
        public static final int mms_voice_toast_error_network_unstable = 2131232085;
        public static final int mms_voice_input_method_release_to_search = 2131232061;
        public static final int mms_voice_voice_search_error_network = 2131232103;
        public static final int mms_voice_permission_dialog_subtitle_text = 2131232072;
        /**
         * The three voice_search_state_ strings are consecutive alphabetically: listening
         * 2131232108, processing 2131232109 and wait 2131232110. The wait entry is declared much
         * later than the other two.
         */
        public static final int mms_voice_voice_search_state_processing = 2131232109;
        public static final int mms_voice_voice_search_state_listening = 2131232108;
        public static final int mms_voice_permission_dialog_open_now_text = 2131232071;
        /**
         * Some error texts pair a main string with an _info string at the next value, such as
         * network_err (2131232116) and network_err_info (2131232117). The mic_busy,
         * network_timeout and init_fail texts instead pair _subtitle with _title. In those pairs
         * the subtitle is one below the title, as with mic_busy at 2131232123 and 2131232124,
         * because subtitle sorts before title.
         */
        public static final int mms_voice_voice_ui_error_main_network_err = 2131232116;
        public static final int mms_voice_voice_ui_error_main_network_err_info = 2131232117;
        public static final int mms_voice_error_display_help_only_countdown_content = 2131232058;
        public static final int mms_voice_voice_ui_error_mic_busy_subtitle = 2131232123;
        public static final int mms_voice_txt_voice_dialog_btn_mic_i_know = 2131232089;
        public static final int mms_voice_robot_shanghai = 2131232078;
        public static final int mms_voice_txt_voice_dialog_btn_mic_settings = 2131232090;
        public static final int mms_voice_voice_ui_error_main_network_unstable = 2131232118;
        /**
         * The three voicesearch_middleware_ strings are consecutive alphabetically: app_name
         * 2131233159, button_text 2131233160 and homepage_toast_content 2131233161.
         */
        public static final int voicesearch_middleware_button_text = 2131233160;
        public static final int mms_voice_toast_error_no_speak = 2131232086;
        public static final int mms_voice_voice_ui_error_main_recognition_timeout = 2131232120;
        public static final int mms_voice_voice_ui_error_network_timeout_subtitle = 2131232125;
        public static final int mms_voice_voice_ui_init_fail_title = 2131232128;
        public static final int voicesearch_middleware_homepage_toast_content = 2131233161;
        public static final int mms_voice_voice_ui_init_fail_subtitle = 2131232127;
        public static final int mms_voice_error_display_retry_countdown_content = 2131232059;
        public static final int mms_voice_voice_cancel_input_hint = 2131232098;
        public static final int mms_voice_voice_search_initializing = 2131232105;
        public static final int mms_voice_voice_ui_label_speak_second_search = 2131232129;
        public static final int mms_voice_voice_ui_tips_bottom = 2131232130;
        public static final int mms_voice_upscreen_mic_wait = 2131232097;
        public static final int mms_voice_voice_search_poweredby = 2131232106;
        public static final int mms_voice_voice_ui_error_main_minc_err_info = 2131232115;
        public static final int mms_voice_voice_ui_title_speak_suggest_baike = 2131232137;
        public static final int mms_voice_error_display_help_countdown_content = 2131232057;
        public static final int mms_voice_voice_ui_tips_bottom_loading = 2131232131;
        public static final int mms_voice_voice_ui_error_main_voice = 2131232121;
        public static final int mms_voice_error_display_help_content = 2131232056;
        public static final int mms_voice_voice_ui_error_main_minc_err = 2131232114;
        public static final int mms_voice_voice_ui_error_main_network_unstable_info = 2131232119;
        public static final int mms_voice_voice_ui_tips_title_cantons = 2131232135;
        public static final int mms_voice_voice_search_recorder_initialized_fail = 2131232107;
        public static final int mms_voice_voice_ui_error_mic_busy_title = 2131232124;
        public static final int mms_voice_voice_ui_error_main_voice_info = 2131232122;
        public static final int mms_voice_voice_ui_tips_press_speak = 2131232132;
        public static final int mms_voice_voice_search_error_silent = 2131232104;
        public static final int mms_voice_voice_ui_title_speak_suggest = 2131232136;
        public static final int mms_voice_voice_search_btn_done = 2131232101;
        public static final int mms_voice_voice_start = 2131232113;
        public static final int mms_voice_voice_ui_error_network_timeout_title = 2131232126;
        public static final int voicesearch_middleware_app_name = 2131233159;
        public static final int mms_voice_voice_ui_tips_title = 2131232134;
        public static final int mms_voice_voice_speak_too_short_label = 2131232112;
        public static final int mms_voice_language_cantonese = 2131232064;
        public static final int mms_voice_voice_search_state_wait = 2131232110;
        public static final int mms_voice_bd_logo_text = 2131232052;
        public static final int mms_voice_language_sichuan = 2131232066;
        public static final int mms_voice_permission_dialog_ignore_text = 2131232070;
        public static final int mms_voice_permission_dialog_title_text = 2131232073;
        /**
         * The six mms_voice_upscreen_mic_view_btn_ strings run from 2131232091 to 2131232096 in
         * declaration order. Their suffixes are disable, normal, pressed, recognition, show_cancel
         * and touch_listening.
         */
        public static final int mms_voice_upscreen_mic_view_btn_disable = 2131232091;
        public static final int mms_voice_upscreen_mic_view_btn_normal = 2131232092;
        public static final int mms_voice_upscreen_mic_view_btn_pressed = 2131232093;
        public static final int mms_voice_upscreen_mic_view_btn_recognition = 2131232094;
        public static final int mms_voice_upscreen_mic_view_btn_show_cancel = 2131232095;
        public static final int mms_voice_upscreen_mic_view_btn_touch_listening = 2131232096;
        /**
         * The mms_voice_voice_ui_tips_ and title_speak_ strings end the main run. They are
         * tips_bottom 2131232130, tips_bottom_loading 2131232131, tips_press_speak 2131232132,
         * this entry at 2131232133, tips_title 2131232134, tips_title_cantons 2131232135, and
         * title_speak_suggest and _baike at 2131232136 and 2131232137.
         */
        public static final int mms_voice_voice_ui_tips_release_search = 2131232133;
    }


    /**
     * Holds three ids, 2131689475 to 2131689477 in alphabetical order of name, in a class of their
     * own. Their values lie outside the range of every other group here, including StringIds,
     * whose highest value is 2131233161.
     */
    public static final class TipStringIds {
        public static final int mms_voice_sound_channel_inner_tips = 2131689475;
        public static final int mms_voice_sound_channel_outer_tips = 2131689476;
        public static final int mms_voice_voice_ui_default_tips = 2131689477;
    }

    /**
     * Holds two tips-count ids at 2131361792 and 2131361793, and two animation-duration ids at
     * 2131361834 and 2131361835. This class holds only the ids, so the counts and durations
     * themselves cannot be read from it.
     */
    public static final class IntegerIds {
        public static final int mms_voice_half_screen_tips_count = 2131361792;
        public static final int mms_voice_small_up_screen_tips_count = 2131361793;
        /**
         * The exit duration id (2131361835) is one above the entry id (2131361834), although it is
         * declared first.
         */
        public static final int mms_voice_exit_animation_duration = 2131361835;
        public static final int mms_voice_entry_animation_duration = 2131361834;
    }

    /**
     * Holds the dimension ids, spread over several runs. There are two mms_voice_ values at
     * 2131296319 and 2131296320, activity_horizontal_margin at 2131296426, and the input-dialog
     * pairs at 2131296430 to 2131296458. After those come activity_vertical_margin at 2131296519,
     * the main mms_voice_ run at 2131297145 to 2131297246, and the voicesearch_middleware_ run at
     * 2131297576 to 2131297583.
     */
    public static final class DimenIds {

        public static final int mms_voice_dialog_tips_text_size = 2131297153;
        public static final int mms_voice_dialog_one_button_width = 2131297150;
        public static final int mms_voice_error_display_help_count_down_text_size = 2131297160;
        public static final int mms_voice_error_display_sub_title_text_size = 2131297165;
        public static final int mms_voice_error_display_padding_countdown_subtitle = 2131297163;

        /**
         * Fourteen mms_voice_input_dialog_ sizes each pair a base value with its _smaller variant
         * at the next number. For example, button_height is 2131296430 and button_height_smaller
         * is 2131296431, up to title_text_size at 2131296456 and its _smaller at 2131296457.
         * Together with mms_voice_dimens_one_dp (2131296458), the pairs fill 2131296430 to
         * 2131296458 with no gaps.
         */
        public static final int mms_voice_input_dialog_button_text_size = 2131296438;
        public static final int mms_voice_input_dialog_message_text_margin_bottom = 2131296440;
        public static final int mms_voice_input_dialog_button_text_size_smaller = 2131296439;
        public static final int mms_voice_input_dialog_mic_padding_bottom = 2131296446;
        public static final int mms_voice_error_display_button_height = 2131297156;
        public static final int mms_voice_input_dialog_mic_width = 2131296454;
        public static final int mms_voice_input_dialog_button_height = 2131296430;
        public static final int mms_voice_input_dialog_mic_padding_top_smaller = 2131296453;
        public static final int mms_voice_tips_text_size = 2131297219;
        public static final int mms_voice_half_screen_tips_animation_view_item_margin_top = 2131297170;
        public static final int mms_voice_input_dialog_message_text_size = 2131296442;

        public static final int mms_voice_half_screen_title_text_size = 2131297171;
        public static final int mms_voice_error_display_padding_titles = 2131297164;
        public static final int mms_voice_dimens_one_dp = 2131296458;
        public static final int mms_voice_input_dialog_mic_height_smaller = 2131296445;
        public static final int mms_voice_input_dialog_mic_padding_left_smaller = 2131296449;
        public static final int mms_voice_error_display_button_width = 2131297159;
        public static final int mms_voice_input_dialog_mic_padding_bottom_smaller = 2131296447;
        public static final int mms_voice_input_dialog_button_padding_left_smaller = 2131296433;
        public static final int mms_voice_tips_close_icon_margin_left = 2131297214;
        public static final int mms_voice_dialog_button_width = 2131297148;
        public static final int mms_voice_input_dialog_mic_height = 2131296444;
        public static final int mms_voice_input_dialog_mic_padding_left = 2131296448;
        /**
         * _middle variants usually sit right after their base. voice_button_min_width (2131297239)
         * is followed by _middle (2131297240), and voice_button_margin_left (2131297236) by
         * _middle (2131297237). The exception is result_page_gap_width (2131297195), whose _middle
         * sits at 2131296319, far from it.
         */
        public static final int mms_voice_voice_button_min_width_middle = 2131297240;
        /**
         * activity_vertical_margin (2131296519) and activity_horizontal_margin (2131296426) are
         * the only dimensions with no prefix. Both lie in the 2131296xxx range, outside both
         * prefixed runs.
         */
        public static final int activity_vertical_margin = 2131296519;
        public static final int mms_voice_voice_button_margin_top = 2131297238;
        public static final int mms_voice_robot_send_btn_text_size = 2131297199;

        /**
         * The cutofftextview paddings use left 2131297189, right 2131297191 and top 2131297193.
         * The bottom one is named mms_voice_padding_bottom_cutoffview (2131297188), with a
         * different stem, so a search for cutofftextview misses it.
         */
        public static final int mms_voice_padding_top_default_cutofftextview = 2131297193;
        public static final int mms_voice_width_of_voicewave_loading_input_dialog = 2131297245;
        public static final int mms_voice_voice_button_input_button_height = 2131297234;
        public static final int mms_voice_title_style_click_area = 2131297221;
        public static final int mms_voice_width_title_bar_voice_view = 2131297246;


        public static final int mms_voice_error_display_button_text_size = 2131297158;
        public static final int mms_voice_voice_view_margin_top = 2131297242;
        /**
         * mms_voice_input_dialog_move_edge (2131297181) shares the input_dialog prefix but lies in
         * the main run, not among the 2131296430 to 2131296458 pairs. It has no _smaller variant.
         */
        public static final int mms_voice_input_dialog_move_edge = 2131297181;
        public static final int mms_voice_setting_right_checkbox_margin = 2131297207;
        public static final int mms_voice_padding_right_default_cutofftextview = 2131297191;
        public static final int mms_voice_input_bar_text_size = 2131297178;
        public static final int mms_voice_dialog_height = 2131297149;
        public static final int mms_voice_input_dialog_button_height_smaller = 2131296431;
        public static final int mms_voice_robot_setting_cell_left_margin = 2131297201;
        public static final int mms_voice_dialog_width = 2131297155;
        public static final int mms_voice_robot_setting_cell_height = 2131297200;
        public static final int mms_voice_width_of_close_btn_in_title_bar = 2131297243;
        public static final int mms_voice_padding_top_voice_ui_voice_result = 2131297194;
        public static final int mms_voice_input_dialog_button_setting_margin_left = 2131296436;
        public static final int mms_voice_error_display_title_text_size = 2131297166;
        public static final int mms_voice_small_up_screen_tips_text_size = 2131296320;

        public static final int mms_voice_upscreen_result_display_margin_top = 2131297231;

        public static final int mms_voice_input_bar_view_height = 2131297180;
        public static final int mms_voice_input_dialog_message_text_size_smaller = 2131296443;
        public static final int mms_voice_text_size_default_cutofftextview = 2131297210;
        public static final int mms_voice_voice_button_min_width = 2131297239;
        public static final int mms_voice_line_space_default_cutofftextview = 2131297182;
        public static final int mms_voice_error_display_padding_button_title = 2131297161;
        public static final int mms_voice_tips_height = 2131297218;
        public static final int mms_voice_input_dialog_button_padding_left = 2131296432;
        public static final int mms_voice_search_mic_view_height = 2131297202;
        public static final int mms_voice_height_title_bar_voice_view = 2131297175;
        public static final int mms_voice_input_dialog_title_text_size = 2131296456;
        public static final int mms_voice_voice_icon_to_left = 2131297241;
        public static final int mms_voice_width_of_height_of_voice_button_input_method = 2131297244;
        public static final int mms_voice_error_display_padding_countdown_btn = 2131297162;
        public static final int activity_horizontal_margin = 2131296426;

        public static final int mms_voice_height_of_title_bar = 2131297174;

        public static final int mms_voice_upscreen_cancel_voice_margin_top = 2131297225;

        public static final int mms_voice_search_mic_view_text_size = 2131297205;
        public static final int mms_voice_input_dialog_title_text_size_smaller = 2131296457;
        public static final int mms_voice_default_height_input_dialog = 2131297145;

        public static final int mms_voice_input_dialog_mic_padding_right_smaller = 2131296451;
        public static final int mms_voice_upscreen_guide_title_margin_top = 2131297226;
        public static final int mms_voice_small_up_screen_tips_animation_view_item_margin_top = 2131297208;

        public static final int mms_voice_dialog_tips_margin_top = 2131297152;
        public static final int mms_voice_upscreen_recognition_result_display_margin_top = 2131297228;
        public static final int mms_voice_dialog_button_icon_width = 2131297147;
        public static final int mms_voice_voice_button_margin_left = 2131297236;

        /**
         * This field and mms_voice_mic_view_cancel_distance (2131297187) are separate ids, so each
         * can hold its own size. They belong to different prefixes and runs.
         */
        public static final int voicesearch_middleware_mic_view_cancel_distance = 2131297576;
        public static final int mms_voice_half_screen_cancel_height = 2131297167;

        public static final int mms_voice_upscreen_voicewave_height = 2131297232;

        public static final int mms_voice_half_screen_tv_cancel_text_size = 2131297173;
        public static final int mms_voice_input_dialog_mic_padding_right = 2131296450;
        public static final int mms_voice_robot_line_height = 2131297198;

        public static final int mms_voice_search_mic_view_icon_height = 2131297203;

        /**
         * The eight voicesearch_middleware_ dimensions fill 2131297576 to 2131297583 in
         * alphabetical order. They run from mic_view_cancel_distance, through voice_button_height,
         * the icon height and width and the toast height, to the toast paddings and
         * voice_toast_text_size.
         */
        public static final int voicesearch_middleware_voice_button_height = 2131297577;
        public static final int mms_voice_half_screen_image_cancel_height = 2131297168;
        public static final int mms_voice_input_bar_top_bottom_margin = 2131297179;
        public static final int mms_voice_input_dialog_mic_padding_top = 2131296452;
        public static final int mms_voice_dialog_tips_margin_bottom = 2131297151;
        public static final int mms_voice_dialog_button_icon_height = 2131297146;
        /**
         * The four v_touch_expand margins are consecutive in alphabetical order of side: bottom
         * 2131297183, left 2131297184, right 2131297185 and top 2131297186.
         */
        public static final int mms_voice_margin_top_v_touch_expand = 2131297186;
        public static final int mms_voice_ui_hint_normal_size = 2131297222;
        public static final int voicesearch_middleware_voice_icon_width = 2131297579;
        public static final int mms_voice_upscreen_voicewave_margin_top = 2131297233;
        public static final int mms_voice_margin_left_v_touch_expand = 2131297184;
        public static final int mms_voice_voice_button_margin_left_middle = 2131297237;

        public static final int mms_voice_input_bar_left_right_margin = 2131297177;
        public static final int mms_voice_upscreen_result_display_margin_right = 2131297230;
        public static final int mms_voice_upscreen_loading_radius = 2131297227;
        public static final int mms_voice_ripple_volume_width_default = 2131297196;
        public static final int mms_voice_padding_left_default_cutofftextview = 2131297189;
        public static final int mms_voice_upscreen_result_display_margin_left = 2131297229;
        public static final int mms_voice_input_dialog_mic_width_smaller = 2131296455;
        public static final int mms_voice_padding_bottom_cutoffview = 2131297188;
        public static final int mms_voice_padding_right_voice_ui_voice_result = 2131297192;


        public static final int mms_voice_input_dialog_button_padding_right_smaller = 2131296435;
        public static final int mms_voice_input_dialog_button_padding_right = 2131296434;
        public static final int mms_voice_input_bar_child_view_height = 2131297176;
        public static final int mms_voice_mic_view_cancel_distance = 2131297187;
        public static final int mms_voice_small_up_screen_tips_text_margin_bottom = 2131297209;
        public static final int voicesearch_middleware_voice_icon_height = 2131297578;
        public static final int voicesearch_middleware_voice_toast_padding_left = 2131297581;
        public static final int voicesearch_middleware_voice_toast_text_size = 2131297583;
        public static final int mms_voice_error_display_button_padding_left_right = 2131297157;

        public static final int mms_voice_tips_container_padding_horizontal = 2131297217;
        public static final int mms_voice_tips_container_padding_bottom = 2131297216;
        public static final int voicesearch_middleware_voice_toast_padding_right = 2131297582;

        public static final int mms_voice_upscreen_btn_layout_height = 2131297223;
        public static final int mms_voice_upscreen_btn_layout_width = 2131297224;
        public static final int mms_voice_voice_button_input_dialog_height = 2131297235;

        public static final int mms_voice_setting_right_arrow_margin = 2131297206;

        public static final int mms_voice_result_page_gap_width = 2131297195;
        public static final int mms_voice_margin_bottom_v_touch_expand = 2131297183;
        public static final int mms_voice_dialog_title_text_size = 2131297154;
        public static final int mms_voice_half_screen_image_cancel_width = 2131297169;
        public static final int mms_voice_half_screen_tv_cancel_margin_top = 2131297172;
        public static final int mms_voice_input_dialog_button_setting_margin_left_smaller = 2131296437;
        public static final int mms_voice_input_dialog_message_text_margin_bottom_smaller = 2131296441;
        public static final int mms_voice_margin_right_v_touch_expand = 2131297185;
        public static final int mms_voice_padding_left_voice_ui_voice_result = 2131297190;
        public static final int mms_voice_result_page_gap_width_middle = 2131296319;
        public static final int mms_voice_ripple_width_input_dialog = 2131297197;
        public static final int mms_voice_search_mic_view_icon_width = 2131297204;
        /**
         * The input-dialog tips sizes run in alphabetical order from
         * tips_bg_corner_radius_input_dialog (2131297211) through the horizontal and vertical
         * paddings, tips_close_icon_margin_left, the tips_container_ entries, tips_height and
         * tips_text_size, to tips_title_margin_left_right (2131297220).
         */
        public static final int mms_voice_tips_bg_corner_radius_input_dialog = 2131297211;
        public static final int mms_voice_tips_bg_horizontal_padding_input_dialog = 2131297212;
        public static final int mms_voice_tips_bg_vertical_padding_input_dialog = 2131297213;
        public static final int mms_voice_tips_container_min_height = 2131297215;
        public static final int mms_voice_tips_title_margin_left_right = 2131297220;
        /**
         * voicesearch_middleware_voice_toast_height (2131297580) is declared last but falls in the
         * middle of the middleware run, between the icon width (2131297579) and the toast left
         * padding (2131297581).
         */
        public static final int voicesearch_middleware_voice_toast_height = 2131297580;
    }

    /**
     * Holds the color ids. The mms_voice_ colors fill 2131558918 to 2131558983, and the
     * voicesearch_middleware_ colors fill 2131559258 to 2131559261. Within each range the values
     * follow alphabetical order of name.
     */
    public static final class ColorIds {
        public static final int mms_voice_tv_of_tips_default_color = 2131558983;
        public static final int mms_voice_input_method_button_default_color_pressed = 2131558944;
        public static final int mms_voice_error_display_help_pressed_color = 2131558927;
        /**
         * mms_voice_fill_top (2131558932) is one above mms_voice_fill_bottom (2131558931), because
         * bottom sorts before top.
         */
        public static final int mms_voice_fill_top = 2131558932;
        public static final int mms_voice_half_screen_tv_cancel_text_color = 2131558935;
        public static final int mms_voice_input_method_mic_forbidden_background = 2131558946;
        public static final int mms_voice_half_screen_title_content_color = 2131558934;
        public static final int mms_voice_input_bar_normal_text_color = 2131558937;
        public static final int mms_voice_error_display_button_pressed_color = 2131558923;
        /**
         * Each _end color is one below its _start color, because end sorts before start.
         * primary_end is 2131558959 and primary_start 2131558960; secondary_end is 2131558968 and
         * secondary_start 2131558969.
         */
        public static final int mms_voice_secondary_start = 2131558969;
        public static final int mms_voice_error_display_button_normal_color = 2131558922;
        public static final int mms_voice_inputdialog_microphone_forbidden_button_text_color = 2131558948;
        /**
         * The four voicesearch_middleware_ colors are micview_button_text_color (2131559258),
         * night_micview_button_text_color (2131559259), night_toast_text_color (2131559260) and
         * toast_text_color (2131559261). Each night entry sits right after or right before its day
         * entry here.
         */
        public static final int voicesearch_middleware_night_micview_button_text_color = 2131559259;
        public static final int mms_voice_activity_guide_text_color = 2131558918;

        public static final int mms_voice_error_display_title_text_color = 2131558930;
        public static final int mms_voice_textcolor_input_method_button_pressed = 2131558979;
        public static final int mms_voice_half_screen_tips_color = 2131558933;
        public static final int mms_voice_input_bar_recognition_text_color = 2131558939;
        public static final int mms_voice_primary_start = 2131558960;
        public static final int mms_voice_input_method_listening_background = 2131558945;
        public static final int mms_voice_error_display_sub_title_text_color = 2131558929;
        public static final int mms_voice_input_dialog_message_title_color = 2131558942;
        public static final int mms_voice_input_dialog_message_tips_color = 2131558941;
        /**
         * The night input-method button colors (2131558956 and _pressed 2131558957) are adjacent
         * to each other. The day ones (2131558943 and 2131558944) lie 13 lower, since the night_
         * names sort after input_.
         */
        public static final int mms_voice_night_input_method_button_default_color = 2131558956;
        public static final int mms_voice_settings_cell_line = 2131558970;
        public static final int voicesearch_middleware_night_toast_text_color = 2131559260;
        public static final int mms_voice_input_method_button_default_color = 2131558943;
        public static final int mms_voice_robot_input_line_color = 2131558962;
        public static final int mms_voice_robot_title_bar_bg_color = 2131558965;
        public static final int mms_voice_primary_end = 2131558959;
        public static final int mms_voice_input_dialog_background_half_tranparent = 2131558940;
        public static final int mms_voice_input_bar_pressed_text_color = 2131558938;
        public static final int mms_voice_robot_setting_text_color = 2131558964;
        public static final int voicesearch_middleware_toast_text_color = 2131559261;
        public static final int mms_voice_robot_title_line_color = 2131558967;
        /**
         * The four mms_voice_inputdialog_microphone_forbidden_ colors are consecutive:
         * button_pressed_text_color 2131558947, button_text_color 2131558948,
         * cancel_pressed_text_color 2131558949 and cancel_text_color 2131558950.
         */
        public static final int mms_voice_inputdialog_microphone_forbidden_cancel_pressed_text_color = 2131558949;
        public static final int mms_voice_night_error_display_title_text_color = 2131558955;
        public static final int mms_voice_night_error_display_sub_title_text_color = 2131558954;
        public static final int mms_voice_small_up_screen_content_view_bg_color = 2131558972;
        public static final int mms_voice_title_bar_text_color = 2131558982;
        /**
         * call_up_button_color_from (2131558920) and call_up_button_color_to (2131558921) are
         * adjacent. mms_voice_call_out_button_color_to sits just below them at 2131558919.
         */
        public static final int mms_voice_call_up_button_color_from = 2131558920;
        public static final int mms_voice_night_error_display_button_pressed_color = 2131558952;
        public static final int mms_voice_text_color_default_cutofftextview = 2131558973;
        public static final int mms_voice_robot_setting_cell_pressed_color = 2131558963;
        public static final int mms_voice_tips_bg_color_input_dialog = 2131558980;
        public static final int mms_voice_text_color_input_dialog_voice_result_default = 2131558977;
        public static final int mms_voice_small_up_screen_bottom_view_bg_color = 2131558971;
        public static final int mms_voice_error_display_help_count_down_text_color = 2131558926;
        public static final int mms_voice_text_color_default_tips_title = 2131558975;
        public static final int mms_voice_night_error_display_button_normal_color = 2131558951;
        public static final int mms_voice_tips_content_color_input_dialog = 2131558981;
        public static final int mms_voice_robot_bk_color = 2131558961;
        public static final int mms_voice_night_error_display_button_text_color = 2131558953;
        public static final int mms_voice_inputdialog_microphone_forbidden_button_pressed_text_color = 2131558947;
        public static final int mms_voice_error_display_help_text_color = 2131558928;
        public static final int mms_voice_text_color_input_dialog_voice_result_certain = 2131558976;
        public static final int mms_voice_secondary_end = 2131558968;
        public static final int mms_voice_text_color_input_dialog_voice_result_uncertain = 2131558978;

        public static final int mms_voice_night_input_method_button_default_color_pressed = 2131558957;
        public static final int voicesearch_middleware_micview_button_text_color = 2131559258;

        public static final int mms_voice_call_out_button_color_to = 2131558919;
        public static final int mms_voice_input_bar_bg_color = 2131558936;
        public static final int mms_voice_call_up_button_color_to = 2131558921;
        public static final int mms_voice_error_display_button_pressed_text_color = 2131558924;
        public static final int mms_voice_error_display_button_text_color = 2131558925;
        public static final int mms_voice_fill_bottom = 2131558931;
        public static final int mms_voice_inputdialog_microphone_forbidden_cancel_text_color = 2131558950;
        public static final int mms_voice_night_input_method_listening_background = 2131558958;
        public static final int mms_voice_robot_title_bk_color = 2131558966;
        /**
         * This pressed-state color ends in _press rather than _pressed, which most other
         * pressed-state names here use. At 2131558974 it directly follows
         * mms_voice_text_color_default_cutofftextview (2131558973).
         */
        public static final int mms_voice_text_color_default_cutofftextview_press = 2131558974;
    }
}
