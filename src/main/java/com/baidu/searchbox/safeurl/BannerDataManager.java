/*
 * Holds integer resource IDs as public static final int fields, grouped into nested classes by
 * kind: drawables, strings, dimensions, animations, view IDs, layouts and styles. The code has no
 * methods and no mutable state; other code only reads these fields by qualified name. Most fields
 * are compile-time constants, which the Java compiler copies into every class that reads them. A
 * few are blank finals that each class's static initializer assigns. Those are read at run time,
 * and the first read of any of them initializes the nested class that holds it.
 */
package com.baidu.searchbox.safeurl;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, so each lookup goes
 * through a nested class, as in BannerDataManager.Drawables.baidu_safe_logo. Nested class names
 * differ from the usual lowercase R-style names, so callers must use these exact spellings.
 */
public final class BannerDataManager {
	/**
	 * Drawable IDs. Fields are listed alphabetically by name, not by value. Nearly every field is
	 * a constant with an inline value. The two risky_checkbox fields get their values from the
	 * static block at the end of this class.
	 */
	public static final class Drawables {
		/**
		 * A constant variable like this one is inlined at each use. If its value changes, every
		 * class that reads it must be recompiled, or it keeps the old number.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 2130837505;
		public static final int abc_action_bar_item_background_material = 2130837506;
		public static final int abc_btn_borderless_material = 2130837507;
		public static final int abc_btn_check_material = 2130837508;
		public static final int abc_btn_check_to_on_mtrl_000 = 2130837509;
		/**
		 * The values of neighbouring names need not differ by one. This field and the one above
		 * are two names apart but three numbers apart, so code must never derive one ID by adding
		 * an offset to another.
		 */
		public static final int abc_btn_check_to_on_mtrl_015 = 2130837511;
		public static final int abc_btn_colored_material = 2130837512;
		public static final int abc_btn_default_mtrl_shape = 2130837513;
		public static final int abc_btn_radio_material = 2130837514;
		public static final int abc_btn_radio_to_on_mtrl_000 = 2130837515;
		public static final int abc_btn_radio_to_on_mtrl_015 = 2130837516;
		public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837517;
		public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837518;
		public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837519;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837520;
		public static final int abc_cab_background_internal_bg = 2130837521;
		public static final int abc_cab_background_top_material = 2130837522;
		public static final int abc_cab_background_top_mtrl_alpha = 2130837523;
		public static final int abc_control_background_material = 2130837524;
		public static final int abc_dialog_material_background_dark = 2130837525;
		public static final int abc_dialog_material_background_light = 2130837526;
		public static final int abc_edit_text_material = 2130837527;
		public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837528;
		public static final int abc_ic_clear_mtrl_alpha = 2130837529;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837530;
		public static final int abc_ic_go_search_api_mtrl_alpha = 2130837531;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837532;
		public static final int abc_ic_menu_cut_mtrl_alpha = 2130837533;
		public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837534;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837535;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837536;
		public static final int abc_ic_menu_share_mtrl_alpha = 2130837537;
		public static final int abc_ic_search_api_mtrl_alpha = 2130837538;
		public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837539;
		public static final int abc_item_background_holo_dark = 2130837540;
		public static final int abc_item_background_holo_light = 2130837541;
		public static final int abc_list_divider_mtrl_alpha = 2130837542;
		public static final int abc_list_focused_holo = 2130837543;
		public static final int abc_list_longpressed_holo = 2130837544;
		public static final int abc_list_pressed_holo_dark = 2130837545;
		public static final int abc_list_pressed_holo_light = 2130837546;
		public static final int abc_list_selector_background_transition_holo_dark = 2130837547;
		public static final int abc_list_selector_background_transition_holo_light = 2130837548;
		public static final int abc_list_selector_disabled_holo_dark = 2130837549;
		public static final int abc_list_selector_disabled_holo_light = 2130837550;
		public static final int abc_list_selector_holo_dark = 2130837551;
		public static final int abc_list_selector_holo_light = 2130837552;
		public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837553;
		public static final int abc_popup_background_mtrl_mult = 2130837554;
		public static final int abc_ratingbar_full_material = 2130837555;
		public static final int abc_spinner_mtrl_am_alpha = 2130837556;
		public static final int abc_spinner_textfield_background_material = 2130837557;
		public static final int abc_switch_thumb_material = 2130837558;
		public static final int abc_switch_track_mtrl_alpha = 2130837559;
		public static final int abc_tab_indicator_material = 2130837560;
		public static final int abc_tab_indicator_mtrl_alpha = 2130837561;
		public static final int abc_text_cursor_material = 2130837562;
		public static final int abc_textfield_activated_mtrl_alpha = 2130837563;
		public static final int abc_textfield_default_mtrl_alpha = 2130837564;
		public static final int abc_textfield_search_activated_mtrl_alpha = 2130837565;
		public static final int abc_textfield_search_default_mtrl_alpha = 2130837566;
		public static final int abc_textfield_search_material = 2130837567;
		/**
		 * The aps_base and aps_center drawables start here. Their values jump well past the abc_
		 * group, which again shows that alphabetical position says nothing about the numeric
		 * value.
		 */
		public static final int aps_base_alertdialog_button_day_bg_all_selector = 2130837632;
		public static final int aps_base_alertdialog_button_day_bg_left_selector = 2130837633;
		public static final int aps_base_alertdialog_button_day_bg_right_selector = 2130837634;
		public static final int aps_base_alertdialog_button_day_bg_selector = 2130837635;
		public static final int aps_base_alertdialog_button_night_bg_all_selector = 2130837636;
		public static final int aps_base_alertdialog_button_night_bg_left_selector = 2130837637;
		public static final int aps_base_alertdialog_button_night_bg_right_selector = 2130837638;
		public static final int aps_base_alertdialog_button_night_bg_selector = 2130837639;
		public static final int aps_base_dialog__bg_black = 2130837640;
		public static final int aps_base_dialog_bg_white = 2130837641;
		public static final int aps_base_dialog_btn_bg_day_all = 2130837642;
		public static final int aps_base_dialog_btn_bg_day_left = 2130837643;
		public static final int aps_base_dialog_btn_bg_day_right = 2130837644;
		public static final int aps_base_dialog_btn_bg_night_all = 2130837645;
		public static final int aps_base_dialog_btn_bg_night_left = 2130837646;
		public static final int aps_base_dialog_btn_bg_night_right = 2130837647;
		/**
		 * This value and the next one are far above their alphabetical neighbours, 2130840199
		 * against 2130837647 just before. Any code that checks whether an ID falls within a range
		 * taken from this list would misclassify them.
		 */
		public static final int aps_base_dialog_btn_bg_pressed_day = 2130840199;
		public static final int aps_base_dialog_btn_bg_pressed_night = 2130840200;
		public static final int aps_base_novel_loading_bg = 2130837648;
		public static final int aps_base_novel_loading_progress = 2130837649;
		public static final int aps_base_scroll_bar_thumb_vertical = 2130837650;
		public static final int aps_center_back_black = 2130837651;
		public static final int aps_center_bookmark_listitem_normal = 2130837652;
		public static final int aps_center_bookmark_listitem_pressed = 2130837653;
		public static final int aps_center_card_right_arrow = 2130837654;
		public static final int aps_center_common_empty_btn_bg = 2130837655;
		public static final int aps_center_common_empty_btn_bg_black_selector = 2130837656;
		public static final int aps_center_common_empty_btn_bg_pressed = 2130837657;
		public static final int aps_center_common_empty_btn_bg_selector = 2130837658;
		public static final int aps_center_common_empty_btn_black_bg = 2130837659;
		public static final int aps_center_common_empty_btn_black_bg_pressed = 2130837660;
		public static final int aps_center_common_icon_no_wifi = 2130837661;
		public static final int aps_center_common_icon_no_wifi_black = 2130837662;
		public static final int aps_center_enable_plugin_download_progress = 2130837663;
		public static final int aps_center_icon_stub = 2130837664;
		public static final int aps_center_installed_plugin_center_option_button_selector = 2130837665;
		public static final int aps_center_installed_pluginlist = 2130837666;
		public static final int aps_center_installed_pluginlist_pressed = 2130837667;
		public static final int aps_center_loading_bg = 2130837668;
		public static final int aps_center_loading_progress = 2130837669;
		public static final int aps_center_plugin_common_blue_normal = 2130837670;
		public static final int aps_center_plugin_common_blue_pressed = 2130837671;
		public static final int aps_center_plugin_common_install = 2130837672;
		public static final int aps_center_plugin_content_bg = 2130837673;
		public static final int aps_center_plugin_download_button_selector = 2130837674;
		/**
		 * Like the pressed-state fields above, this one sits far out of numeric order among the
		 * aps_center entries. The same is true of aps_center_transparent_drawable further down.
		 */
		public static final int aps_center_plugin_download_paused = 2130840201;
		public static final int aps_center_plugin_option_cancel = 2130837675;
		public static final int aps_center_plugin_option_green_normal = 2130837676;
		public static final int aps_center_plugin_option_green_pressed = 2130837677;
		public static final int aps_center_plugin_option_install = 2130837678;
		public static final int aps_center_plugin_option_pause = 2130837679;
		public static final int aps_center_plugin_option_pause_disable = 2130837680;
		public static final int aps_center_plugin_option_start = 2130837681;
		public static final int aps_center_plugin_option_uninstall = 2130837682;
		public static final int aps_center_plugin_option_white_normal = 2130837683;
		public static final int aps_center_plugin_option_white_pressed = 2130837684;
		public static final int aps_center_plugin_state_installed = 2130837685;
		public static final int aps_center_plugin_state_uninstalled = 2130837686;
		public static final int aps_center_plugin_state_update = 2130837687;
		public static final int aps_center_plugin_tip_frugal = 2130837688;
		public static final int aps_center_plugin_update_new_textview_left = 2130837689;
		public static final int aps_center_plugin_zeus_mode_frugal_off = 2130837690;
		public static final int aps_center_plugin_zeus_mode_frugal_on = 2130837691;
		public static final int aps_center_plugin_zeus_mode_night_off = 2130837692;
		public static final int aps_center_plugin_zeus_mode_night_on = 2130837693;
		public static final int aps_center_plugin_zeus_mode_noads_off = 2130837694;
		public static final int aps_center_plugin_zeus_mode_noads_on = 2130837695;
		public static final int aps_center_plugin_zeus_mode_noimage_off = 2130837696;
		public static final int aps_center_plugin_zeus_mode_noimage_on = 2130837697;
		public static final int aps_center_preference_item_single = 2130837698;
		public static final int aps_center_preference_item_single_normal = 2130837699;
		public static final int aps_center_preference_item_single_pressed = 2130837700;
		public static final int aps_center_progress_horizontal = 2130837701;
		public static final int aps_center_transparent_drawable = 2130840202;
		public static final int aps_center_uninstalled_plugin_center_option_button_selector = 2130837702;
		public static final int aps_center_uninstalled_pluginlist = 2130837703;
		public static final int aps_center_uninstalled_pluginlist_pressed = 2130837704;
		public static final int aps_center_wallet_personal_item_selector = 2130837705;
		public static final int aps_center_website_title_underline = 2130837706;
		public static final int aps_download_notification_icon = 2130837707;
		/**
		 * Several drawables whose names mention safe URL popups begin here. bg_btn_safe_url_popup
		 * and its normal and pressed variants have consecutive values: 2130838027, 2130838028 and
		 * 2130838029.
		 */
		public static final int baidu_safe_logo = 2130837718;
		public static final int bg_btn_safe_url_popup = 2130838027;
		public static final int bg_btn_safe_url_popup_normal = 2130838028;
		public static final int bg_btn_safe_url_popup_pressed = 2130838029;
		public static final int bg_popup_url_safe = 2130838041;
		/**
		 * The common_menu_item group keeps night, photos and pressed variants as separate IDs.
		 * Code that picks a variant by mode must name each one; it cannot compute the variant from
		 * the base ID.
		 */
		public static final int common_menu_item_bg = 2130838233;
		public static final int common_menu_item_bg_night = 2130838234;
		public static final int common_menu_item_bg_night_normal = 2130838235;
		public static final int common_menu_item_bg_night_press = 2130838236;
		public static final int common_menu_item_bg_normal = 2130838237;
		public static final int common_menu_item_bg_photos = 2130838238;
		public static final int common_menu_item_bg_photos_normal = 2130838239;
		public static final int common_menu_item_bg_photos_press = 2130838240;
		public static final int common_menu_item_bg_press = 2130838241;
		public static final int common_menu_item_close = 2130838242;
		public static final int common_menu_item_comments = 2130838243;
		public static final int common_menu_item_copy_url = 2130838244;
		public static final int common_menu_item_day_mode = 2130838245;
		public static final int common_menu_item_download = 2130838246;
		public static final int common_menu_item_download_lp = 2130838247;
		public static final int common_menu_item_exit = 2130838248;
		public static final int common_menu_item_feedback = 2130838249;
		public static final int common_menu_item_feedback_lp = 2130838250;
		public static final int common_menu_item_font = 2130838251;
		public static final int common_menu_item_fullscreen = 2130838252;
		public static final int common_menu_item_fullscreen_exit = 2130838253;
		/**
		 * Nine multi-window IDs, suffixed 0 to 8, have consecutive values from 2130838254 to
		 * 2130838262. They are still separate names, so indexing them as base plus n depends on
		 * that run of values and is not guaranteed by anything here.
		 */
		public static final int common_menu_item_multi_window_0 = 2130838254;
		public static final int common_menu_item_multi_window_1 = 2130838255;
		public static final int common_menu_item_multi_window_2 = 2130838256;
		public static final int common_menu_item_multi_window_3 = 2130838257;
		public static final int common_menu_item_multi_window_4 = 2130838258;
		public static final int common_menu_item_multi_window_5 = 2130838259;
		public static final int common_menu_item_multi_window_6 = 2130838260;
		public static final int common_menu_item_multi_window_7 = 2130838261;
		public static final int common_menu_item_multi_window_8 = 2130838262;
		public static final int common_menu_item_multiwindow = 2130838263;
		public static final int common_menu_item_night_mode = 2130838264;
		public static final int common_menu_item_picture_no = 2130838265;
		public static final int common_menu_item_picture_yes = 2130838266;
		public static final int common_menu_item_private = 2130838267;
		public static final int common_menu_item_refresh = 2130838268;
		public static final int common_menu_item_settings = 2130838269;
		public static final int common_menu_item_settings_lp = 2130838270;
		public static final int common_menu_item_share = 2130838271;
		public static final int common_menu_item_star = 2130838272;
		public static final int common_menu_item_star_bg = 2130838273;
		public static final int common_menu_item_star_history = 2130838274;
		public static final int common_menu_item_star_history_lp = 2130838275;
		public static final int common_menu_item_stared = 2130838276;
		public static final int common_menu_item_stared_bg = 2130838277;
		public static final int common_menu_login_bg = 2130838278;
		public static final int common_menu_login_bg_night = 2130838279;
		public static final int common_menu_login_bg_photos = 2130838280;
		public static final int common_menu_login_portait_login = 2130838281;
		public static final int common_menu_login_portrait = 2130838282;
		public static final int common_menu_slide_indicator_normal = 2130838283;
		public static final int common_menu_slide_indicator_selected = 2130838284;
		public static final int common_tool_bar_bg_night = 2130838287;
		public static final int common_tool_bar_bg_normal = 2130838288;
		public static final int common_tool_bar_item_back_normal = 2130838289;
		public static final int common_tool_bar_item_back_normal_photos = 2130838290;
		public static final int common_tool_bar_item_bg_night_selector = 2130838291;
		public static final int common_tool_bar_item_bg_photos_selector = 2130838292;
		public static final int common_tool_bar_item_bg_selector = 2130838293;
		public static final int common_tool_bar_item_cancel_normal = 2130838294;
		public static final int common_tool_bar_item_comment_input_bg_night = 2130838295;
		public static final int common_tool_bar_item_comment_input_bg_normal = 2130838296;
		public static final int common_tool_bar_item_comments_normal = 2130838297;
		public static final int common_tool_bar_item_comments_normal_photos = 2130838298;
		public static final int common_tool_bar_item_home_normal = 2130838299;
		public static final int common_tool_bar_item_home_normal_photos = 2130838300;
		public static final int common_tool_bar_item_menu_normal = 2130838301;
		public static final int common_tool_bar_item_menu_normal_photos = 2130838302;
		public static final int common_tool_bar_item_refresh_normal = 2130838303;
		public static final int common_tool_bar_item_share_normal = 2130838304;
		public static final int common_tool_bar_item_share_normal_photos = 2130838305;
		public static final int common_tool_bar_item_star_normal = 2130838306;
		public static final int common_tool_bar_item_stared = 2130838307;
		public static final int common_tool_bar_item_tts_normal = 2130838308;
		public static final int common_tool_bar_item_voice_normal = 2130838309;
		/**
		 * These six common_tool_bar IDs are again far above the common_tool_bar_item values listed
		 * just before them.
		 */
		public static final int common_tool_bar_night_normal = 2130840211;
		public static final int common_tool_bar_night_pressed = 2130840212;
		public static final int common_tool_bar_normal = 2130840213;
		public static final int common_tool_bar_photos_normal = 2130840214;
		public static final int common_tool_bar_photos_pressed = 2130840215;
		public static final int common_tool_bar_pressed = 2130840216;
		public static final int common_toolbar_menu_new_bg = 2130838310;
		public static final int common_toolbar_menu_new_dot = 2130838311;
		public static final int common_toolbar_menu_new_ing = 2130838312;
		public static final int common_toolbar_new_bg = 2130838313;
		/**
		 * This is a constant, unlike the two risky_checkbox fields below, so it is inlined at
		 * compile time even though it belongs with them by name.
		 */
		public static final int icn_safe_url_risky = 2130838673;
		public static final int notification_template_icon_bg = 2130840262;
		public static final int photos_menu_item_copy_url = 2130839404;
		public static final int photos_menu_item_feedback = 2130839405;
		public static final int photos_menu_item_font = 2130839406;
		public static final int photos_menu_item_refresh = 2130839407;
		public static final int photos_menu_item_star = 2130839408;
		public static final int photos_menu_item_star_bg = 2130839409;
		public static final int photos_menu_item_stared_bg = 2130839410;
		/**
		 * A blank final: no initializer here, so the static block below must assign it exactly
		 * once. It is not a constant variable. It cannot serve as a switch case label or
		 * annotation value, and reading it forces Drawables to be initialized first.
		 */
		public static final int risky_checkbox_checked;
		/**
		 * Same treatment as risky_checkbox_checked. The static block gives it 2130839562, one
		 * above the checked variant's 2130839561.
		 */
		public static final int risky_checkbox_unchecked;
		/**
		 * Unlike the two checkbox fields above, this one has an inline value, so a switch may use
		 * it as a case label. Its value, 2130839563, still follows straight after theirs.
		 */
		public static final int risky_close_bg = 2130839563;

		static {
			// Nothing in this block reads another field, so the order of the two assignments does
			// not matter. Moving either value onto its declaration would turn the field into an
			// inlined constant and change how callers compile against it.
			risky_checkbox_checked = 2130839561;
			risky_checkbox_unchecked = 2130839562;
		}
    }

	/**
	 * String IDs, again alphabetical by name. Most are inline constants, but the safeurl_popup
	 * entries are split: two have inline values and the rest are assigned in the static block
	 * below.
	 */
	public static final class Strings {
		/**
		 * The abc_ entries run from 2131230720 upward in steps of one. The run then breaks:
		 * app_name is 2131230738, skipping 2131230737, which status_bar_notification_info_overflow
		 * at the end of the class takes.
		 */
		public static final int abc_action_bar_home_description = 2131230720;
		public static final int abc_action_bar_home_description_format = 2131230721;
		public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
		public static final int abc_action_bar_up_description = 2131230723;
		public static final int abc_action_menu_overflow_description = 2131230724;
		public static final int abc_action_mode_done = 2131230725;
		public static final int abc_activity_chooser_view_see_all = 2131230726;
		public static final int abc_activitychooserview_choose_application = 2131230727;
		public static final int abc_search_hint = 2131230728;
		public static final int abc_searchview_description_clear = 2131230729;
		public static final int abc_searchview_description_query = 2131230730;
		public static final int abc_searchview_description_search = 2131230731;
		public static final int abc_searchview_description_submit = 2131230732;
		public static final int abc_searchview_description_voice = 2131230733;
		public static final int abc_shareactionprovider_share_with = 2131230734;
		public static final int abc_shareactionprovider_share_with_application = 2131230735;
		public static final int abc_toolbar_collapse_description = 2131230736;
		/**
		 * app_name is 2131230738, while the next aps_base_ entry jumps to 2131230956. Numeric
		 * proximity here does not mean the strings are related.
		 */
		public static final int app_name = 2131230738;
		public static final int aps_base_picture_image_loading = 2131230956;
		public static final int aps_center_back = 2131230957;
		public static final int aps_center_common_emptyview_detail_text = 2131230958;
		public static final int aps_center_discovery_home_check_net_config = 2131230959;
		public static final int aps_center_discovery_home_net_error = 2131230960;
		public static final int aps_center_enter_plugin_text = 2131230961;
		public static final int aps_center_install_plugin_text = 2131230962;
		public static final int aps_center_magicbox_on_empty_reload = 2131230963;
		public static final int aps_center_magicbox_on_empty_wait = 2131230964;
		public static final int aps_center_open_plugin_text = 2131230965;
		public static final int aps_center_picture_image_loading = 2131230966;
		public static final int aps_center_plugin_active = 2131230967;
		public static final int aps_center_plugin_cancel = 2131230968;
		public static final int aps_center_plugin_cancel_cancel = 2131230969;
		/**
		 * The _common suffix and the _with_name suffix on other fields are part of each ID's name.
		 * Whether a string takes format arguments cannot be seen from these int fields.
		 */
		public static final int aps_center_plugin_cancel_content_common = 2131230970;
		public static final int aps_center_plugin_cancel_keep = 2131230971;
		public static final int aps_center_plugin_cancel_title = 2131230972;
		public static final int aps_center_plugin_category_installed = 2131230973;
		public static final int aps_center_plugin_category_uninstalled = 2131230974;
		public static final int aps_center_plugin_center_title = 2131230975;
		public static final int aps_center_plugin_default_size = 2131230976;
		public static final int aps_center_plugin_default_speed = 2131230977;
		public static final int aps_center_plugin_dependence_install_feature_text = 2131230978;
		public static final int aps_center_plugin_description_webkit = 2131230979;
		public static final int aps_center_plugin_detail = 2131230980;
		public static final int aps_center_plugin_disable_cancel = 2131230981;
		public static final int aps_center_plugin_disable_default_content = 2131230982;
		public static final int aps_center_plugin_disable_title = 2131230983;
		public static final int aps_center_plugin_download_enable_text = 2131230984;
		public static final int aps_center_plugin_download_pause_text = 2131230985;
		public static final int aps_center_plugin_downloading_text = 2131230986;
		public static final int aps_center_plugin_feature = 2131230987;
		public static final int aps_center_plugin_force_update_cancel = 2131230988;
		public static final int aps_center_plugin_force_update_confirm = 2131230989;
		public static final int aps_center_plugin_force_update_content_with_name = 2131230990;
		public static final int aps_center_plugin_force_update_title = 2131230991;
		public static final int aps_center_plugin_has_update = 2131230992;
		public static final int aps_center_plugin_install = 2131230993;
		public static final int aps_center_plugin_install_net_error = 2131230994;
		public static final int aps_center_plugin_install_tip_cancel = 2131230995;
		public static final int aps_center_plugin_install_tip_confirm = 2131230996;
		public static final int aps_center_plugin_install_tip_default_content = 2131230997;
		public static final int aps_center_plugin_install_tip_title = 2131230998;
		public static final int aps_center_plugin_install_toast = 2131230999;
		public static final int aps_center_plugin_install_update = 2131231000;
		public static final int aps_center_plugin_installed = 2131231001;
		public static final int aps_center_plugin_installing = 2131231002;
		public static final int aps_center_plugin_name_webkit = 2131231003;
		/**
		 * The notification_install titles run in consecutive values from 2131231004 to 2131231012,
		 * in the same order as their names.
		 */
		public static final int aps_center_plugin_notification_install_disabled_title = 2131231004;
		public static final int aps_center_plugin_notification_install_failed_title = 2131231005;
		public static final int aps_center_plugin_notification_install_has_installed_title = 2131231006;
		public static final int aps_center_plugin_notification_install_need_restart_title = 2131231007;
		public static final int aps_center_plugin_notification_install_net_exception_title = 2131231008;
		public static final int aps_center_plugin_notification_install_no_data_title = 2131231009;
		public static final int aps_center_plugin_notification_install_success_title = 2131231010;
		public static final int aps_center_plugin_notification_install_title = 2131231011;
		public static final int aps_center_plugin_notification_install_version_error_title = 2131231012;
		public static final int aps_center_plugin_restart = 2131231013;
		public static final int aps_center_plugin_state_downloading_common = 2131231014;
		public static final int aps_center_plugin_state_restart = 2131231015;
		public static final int aps_center_plugin_tip1_webkit = 2131231016;
		public static final int aps_center_plugin_uninstall = 2131231017;
		public static final int aps_center_plugin_uninstall_common = 2131231018;
		public static final int aps_center_plugin_uninstall_dialog_btn = 2131231019;
		public static final int aps_center_plugin_uninstall_dialog_title = 2131231020;
		public static final int aps_center_plugin_uninstalled = 2131231021;
		public static final int aps_center_plugin_update = 2131231022;
		public static final int aps_center_plugin_update_hint_doc = 2131231023;
		public static final int aps_center_plugin_update_to_latest = 2131231024;
		public static final int aps_center_update_plugin_text = 2131231025;
		/**
		 * These four zeus_mode string names also appear, with different values, as drawables with
		 * _off and _on suffixes and as view IDs in Ids. Each reference must be qualified by the
		 * right nested class.
		 */
		public static final int aps_center_zeus_mode_frugal = 2131231026;
		public static final int aps_center_zeus_mode_night = 2131231027;
		public static final int aps_center_zeus_mode_noads = 2131231028;
		public static final int aps_center_zeus_mode_noimage = 2131231029;
		/**
		 * This common_menu_login_text has the same field name as Ids.common_menu_login_text, but
		 * the values differ: 2131231383 here against 2131758582 there. An unqualified static
		 * import of both classes would make the name ambiguous.
		 */
		public static final int common_menu_comment_drafthead = 2131231382;
		public static final int common_menu_login_text = 2131231383;
		public static final int common_menu_text_close = 2131231384;
		public static final int common_menu_text_comments = 2131231385;
		public static final int common_menu_text_copy_url = 2131231386;
		public static final int common_menu_text_day_mode = 2131231387;
		public static final int common_menu_text_download = 2131231388;
		public static final int common_menu_text_exit = 2131231389;
		public static final int common_menu_text_feedback = 2131231390;
		public static final int common_menu_text_font = 2131231391;
		public static final int common_menu_text_full_screen = 2131231392;
		public static final int common_menu_text_full_screen_exit = 2131231393;
		public static final int common_menu_text_multi_window = 2131231394;
		public static final int common_menu_text_night_mode = 2131231395;
		public static final int common_menu_text_picture_no = 2131231396;
		public static final int common_menu_text_picture_yes = 2131231397;
		public static final int common_menu_text_private = 2131231398;
		public static final int common_menu_text_refresh = 2131231399;
		public static final int common_menu_text_save_web = 2131231400;
		public static final int common_menu_text_settings = 2131231401;
		public static final int common_menu_text_share = 2131231402;
		public static final int common_menu_text_star = 2131231403;
		public static final int common_menu_text_star_history = 2131231404;
		public static final int common_menu_text_stared = 2131231405;
		public static final int common_tool_bar_item_comment_input_text = 2131231407;
		public static final int common_tool_bar_item_voice_text = 2131231408;
		public static final int common_tool_item_voice_text = 2131231409;
		/**
		 * Blank finals from here to safeurl_popup_pay_guard_working. The static block assigns them
		 * consecutive values 2131232596 to 2131232602, matching their order here, and the next
		 * inline constant continues at 2131232603.
		 */
		public static final int safeurl_popup_button_install;
		public static final int safeurl_popup_button_my_guard;
		public static final int safeurl_popup_button_open;
		public static final int safeurl_popup_button_update;
		public static final int safeurl_popup_install_weishi;
		public static final int safeurl_popup_open_pay_guard;
		public static final int safeurl_popup_pay_guard_working;
		/**
		 * The close and continue button texts, 2131232603 and 2131232604, are inline constants.
		 * The surrounding safeurl_popup_risky fields are blank finals, so only these two may
		 * appear in a switch case or be inlined into callers.
		 */
		public static final int safeurl_popup_risky_close_btn_text = 2131232603;
		public static final int safeurl_popup_risky_continue_btn_text = 2131232604;
		/**
		 * Blank finals again, assigned in the static block starting from 2131232605, one after
		 * safeurl_popup_risky_continue_btn_text.
		 */
		public static final int safeurl_popup_risky_install_guard_text;
		public static final int safeurl_popup_risky_subtitle_no_guard;
		public static final int safeurl_popup_risky_subtitle_with_guard;
		public static final int safeurl_popup_risky_title_no_guard;
		public static final int safeurl_popup_risky_title_with_guard;
		/**
		 * Last of the blank finals here, assigned 2131232610 below. That is the highest value
		 * among the safeurl_popup strings.
		 */
		public static final int safeurl_popup_update_weishi;
		/**
		 * Listed last by name, yet its value, 2131230737, is below app_name and sits just after
		 * the abc_ run. Source order here is purely alphabetical.
		 */
		public static final int status_bar_notification_info_overflow = 2131230737;

		static {
			// The first seven values run consecutively in name order, 2131232596 to 2131232602.
			// The two inline constants then take 2131232603 and 2131232604.
			safeurl_popup_button_install = 2131232596;
			safeurl_popup_button_my_guard = 2131232597;
			safeurl_popup_button_open = 2131232598;
			safeurl_popup_button_update = 2131232599;
			safeurl_popup_install_weishi = 2131232600;
			safeurl_popup_open_pay_guard = 2131232601;
			safeurl_popup_pay_guard_working = 2131232602;
			// The assignments resume at 2131232605 and stay consecutive to 2131232610. With the
			// two inline constants, the safeurl_popup strings fill one unbroken run from
			// 2131232596 to 2131232610.
			safeurl_popup_risky_install_guard_text = 2131232605;
			safeurl_popup_risky_subtitle_no_guard = 2131232606;
			safeurl_popup_risky_subtitle_with_guard = 2131232607;
			safeurl_popup_risky_title_no_guard = 2131232608;
			safeurl_popup_risky_title_with_guard = 2131232609;
			safeurl_popup_update_weishi = 2131232610;
		}
    }

	/**
	 * Dimension IDs. The values here are much less ordered than in the other classes:
	 * abc_action_bar_default_height_material, at 2131296369, sits between entries in the
	 * 2131296420s. One field, bottom_toolbar_height, and the two safe_url_button widths are blank
	 * finals assigned below.
	 */
	public static final class Dimens {
		public static final int abc_action_bar_content_inset_material = 2131296422;
		/**
		 * This value is lower than the line above it, which confirms that values in this class are
		 * not sorted. Treat each field as an opaque key.
		 */
		public static final int abc_action_bar_default_height_material = 2131296369;
		public static final int abc_action_bar_default_padding_end_material = 2131296423;
		public static final int abc_action_bar_default_padding_start_material = 2131296424;
		public static final int abc_action_bar_icon_vertical_padding_material = 2131296460;
		public static final int abc_action_bar_overflow_padding_end_material = 2131296461;
		public static final int abc_action_bar_overflow_padding_start_material = 2131296462;
		public static final int abc_action_bar_progress_bar_size = 2131296370;
		public static final int abc_action_bar_stacked_max_height = 2131296463;
		public static final int abc_action_bar_stacked_tab_max_width = 2131296464;
		public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296465;
		public static final int abc_action_bar_subtitle_top_margin_material = 2131296466;
		public static final int abc_action_button_min_height_material = 2131296467;
		public static final int abc_action_button_min_width_material = 2131296468;
		public static final int abc_action_button_min_width_overflow_material = 2131296469;
		/**
		 * abc_alert_dialog_button_bar_height, at 2131296256, is the lowest value in this class,
		 * although it appears well down the list.
		 */
		public static final int abc_alert_dialog_button_bar_height = 2131296256;
		public static final int abc_button_inset_horizontal_material = 2131296470;
		public static final int abc_button_inset_vertical_material = 2131296471;
		public static final int abc_button_padding_horizontal_material = 2131296472;
		public static final int abc_button_padding_vertical_material = 2131296473;
		public static final int abc_config_prefDialogWidth = 2131296404;
		public static final int abc_control_corner_material = 2131296474;
		public static final int abc_control_inset_material = 2131296475;
		public static final int abc_control_padding_material = 2131296476;
		public static final int abc_dialog_list_padding_vertical_material = 2131296477;
		public static final int abc_dialog_min_width_major = 2131296478;
		public static final int abc_dialog_min_width_minor = 2131296479;
		public static final int abc_dialog_padding_material = 2131296480;
		public static final int abc_dialog_padding_top_material = 2131296481;
		/**
		 * These two alpha entries have the same names, minus the abc_ prefix, as
		 * disabled_alpha_material_dark and disabled_alpha_material_light further down, but
		 * different values. The prefix is part of the name.
		 */
		public static final int abc_disabled_alpha_material_dark = 2131296482;
		public static final int abc_disabled_alpha_material_light = 2131296483;
		public static final int abc_dropdownitem_icon_width = 2131296484;
		public static final int abc_dropdownitem_text_padding_left = 2131296485;
		public static final int abc_dropdownitem_text_padding_right = 2131296486;
		public static final int abc_edit_text_inset_bottom_material = 2131296487;
		public static final int abc_edit_text_inset_horizontal_material = 2131296488;
		public static final int abc_edit_text_inset_top_material = 2131296489;
		public static final int abc_floating_window_z = 2131296490;
		public static final int abc_list_item_padding_horizontal_material = 2131296491;
		public static final int abc_panel_menu_list_width = 2131296492;
		public static final int abc_search_view_preferred_width = 2131296493;
		public static final int abc_search_view_text_min_width = 2131296405;
		public static final int abc_switch_padding = 2131296425;
		public static final int abc_text_size_body_1_material = 2131296494;
		public static final int abc_text_size_body_2_material = 2131296495;
		public static final int abc_text_size_button_material = 2131296496;
		public static final int abc_text_size_caption_material = 2131296497;
		public static final int abc_text_size_display_1_material = 2131296498;
		public static final int abc_text_size_display_2_material = 2131296499;
		public static final int abc_text_size_display_3_material = 2131296500;
		public static final int abc_text_size_display_4_material = 2131296501;
		public static final int abc_text_size_headline_material = 2131296502;
		public static final int abc_text_size_large_material = 2131296503;
		public static final int abc_text_size_medium_material = 2131296504;
		public static final int abc_text_size_menu_material = 2131296505;
		public static final int abc_text_size_small_material = 2131296506;
		public static final int abc_text_size_subhead_material = 2131296507;
		public static final int abc_text_size_subtitle_material_toolbar = 2131296371;
		public static final int abc_text_size_title_material = 2131296508;
		public static final int abc_text_size_title_material_toolbar = 2131296372;
		public static final int aps_base_dialog_btns_height = 2131296531;
		public static final int aps_base_dialog_message_margin_bottom = 2131296532;
		public static final int aps_base_dialog_message_normal_margin_bottom = 2131296533;
		public static final int aps_base_dialog_message_normal_margin_top = 2131296534;
		public static final int aps_base_dialog_padding = 2131296535;
		public static final int aps_base_dialog_text_padding = 2131296536;
		public static final int aps_base_dialog_title_height = 2131296537;
		public static final int aps_center_plugin_center_roundprogressbar_roudwidth = 2131296538;
		public static final int aps_center_plugin_center_roundprogressbar_textsize = 2131296539;
		public static final int aps_center_plugin_common_margin_top_bottom = 2131296540;
		public static final int aps_center_plugin_option_margin_top_bottom = 2131296541;
		/**
		 * A blank final in the middle of otherwise constant fields. The static block below assigns
		 * it 2131296375. Its neighbours are inline constants with much higher values.
		 */
		public static final int bottom_toolbar_height;
		public static final int common_grid_indicator_height = 2131296715;
		public static final int common_grid_indicator_height2 = 2131296716;
		public static final int common_grid_indicator_margin = 2131296717;
		public static final int common_grid_row_margin = 2131296718;
		public static final int common_grid_tip_new_height = 2131296719;
		public static final int common_grid_tip_text_size = 2131296720;
		public static final int common_menu_content_padding_left_right = 2131296721;
		public static final int common_menu_content_padding_top = 2131296722;
		public static final int common_tool_bar_height = 2131296723;
		public static final int common_toolbar_commentinput_padding = 2131296724;
		/**
		 * The common_toolbar values from here to common_toolbar_landing_margin run consecutively
		 * from 2131296265 to 2131296271. They sit far below common_tool_bar_height, at 2131296723,
		 * just above.
		 */
		public static final int common_toolbar_feed_margin = 2131296265;
		public static final int common_toolbar_feed_voice_margin = 2131296266;
		public static final int common_toolbar_feed_voice_width = 2131296267;
		public static final int common_toolbar_home_margin = 2131296268;
		public static final int common_toolbar_item_landing_width = 2131296269;
		public static final int common_toolbar_item_width = 2131296270;
		public static final int common_toolbar_landing_margin = 2131296271;
		/**
		 * The four dialog_fixed sizes run consecutively from 2131296406 to 2131296409, in the
		 * order major height, minor height, major width, minor width.
		 */
		public static final int dialog_fixed_height_major = 2131296406;
		public static final int dialog_fixed_height_minor = 2131296407;
		public static final int dialog_fixed_width_major = 2131296408;
		public static final int dialog_fixed_width_minor = 2131296409;
		public static final int disabled_alpha_material_dark = 2131296822;
		public static final int disabled_alpha_material_light = 2131296823;
		public static final int highlight_alpha_material_colored = 2131297034;
		public static final int highlight_alpha_material_dark = 2131297035;
		public static final int highlight_alpha_material_light = 2131297036;
		public static final int notification_large_icon_height = 2131297309;
		public static final int notification_large_icon_width = 2131297310;
		public static final int notification_subtext_size = 2131297311;
		/**
		 * A blank final, assigned 2131297429 below. Its wider variant gets the next value,
		 * 2131297430. Both are read at run time, not inlined.
		 */
		public static final int safe_url_button_width;
		public static final int safe_url_button_width_wider;

		static {
			bottom_toolbar_height = 2131296375;
			safe_url_button_width = 2131297429;
			safe_url_button_width_wider = 2131297430;
		}
    }

	/**
	 * Animation IDs, with values from 2130968576 upward. The two safeurl_slide fields are blank
	 * finals. safe_url_popup_close and safe_url_popup_open keep inline values just below them.
	 */
	public static final class Animations {
		public static final int abc_fade_in = 2130968576;
		public static final int abc_fade_out = 2130968577;
		public static final int abc_grow_fade_in_from_bottom = 2130968578;
		public static final int abc_popup_enter = 2130968579;
		public static final int abc_popup_exit = 2130968580;
		public static final int abc_shrink_fade_out_from_bottom = 2130968581;
		public static final int abc_slide_in_bottom = 2130968582;
		public static final int abc_slide_in_top = 2130968583;
		public static final int abc_slide_out_bottom = 2130968584;
		public static final int abc_slide_out_top = 2130968585;
		/**
		 * Has the same name as Drawables.aps_base_novel_loading_progress, but a different value:
		 * 2130968589 here against 2130837649 there. The same applies to
		 * aps_center_loading_progress just below. Code must qualify the name with Animations or
		 * Drawables to get the right one.
		 */
		public static final int aps_base_novel_loading_progress = 2130968589;
		public static final int aps_center_loading_progress = 2130968590;
		public static final int aps_center_wallet_base_slide_from_left = 2130968591;
		public static final int aps_center_wallet_base_slide_from_right = 2130968592;
		public static final int aps_center_wallet_base_slide_to_left = 2130968593;
		public static final int aps_center_wallet_base_slide_to_right = 2130968594;
		/**
		 * The four common_menu_popupwindow animations run consecutively from 2130968623 to
		 * 2130968626. They come in two grow and shrink pairs, one of each with a from_bottom form.
		 */
		public static final int common_menu_popupwindow_grow_fade_in = 2130968623;
		public static final int common_menu_popupwindow_grow_fade_in_from_bottom = 2130968624;
		public static final int common_menu_popupwindow_shrink_fade_out = 2130968625;
		public static final int common_menu_popupwindow_shrink_fade_out_from_bottom = 2130968626;
		public static final int common_toolbar_menu_close = 2130968627;
		public static final int common_toolbar_menu_open = 2130968628;
		/**
		 * safe_url_popup_close, 2130968678, and safe_url_popup_open, 2130968679, are inline
		 * constants. The two safeurl_slide animations that follow get 2130968680 and 2130968681
		 * from the static block.
		 */
		public static final int safe_url_popup_close = 2130968678;
		public static final int safe_url_popup_open = 2130968679;
		/**
		 * A blank final, assigned in the static block below. The differing spellings are part of
		 * each field name and must be copied exactly: safeurl here against safe_url in the two
		 * popup fields above.
		 */
		public static final int safeurl_slide_in_from_right;
		public static final int safeurl_slide_out_to_left;

		static {
			safeurl_slide_in_from_right = 2130968680;
			safeurl_slide_out_to_left = 2130968681;
		}
    }

	/**
	 * View ID constants. Several names are generic words such as always, never, none, center and
	 * title, so they may clash with other constants of the same name under a static import. Eight
	 * popup and risky IDs are blank finals assigned in the static block at the end of this class.
	 */
	public static final class Ids {
		public static final int action0 = 2131759652;
		public static final int action_bar = 2131757833;
		public static final int action_bar_activity_content = 2131755008;
		public static final int action_bar_container = 2131757832;
		public static final int action_bar_root = 2131757828;
		public static final int action_bar_spinner = 2131755009;
		public static final int action_bar_subtitle = 2131757806;
		public static final int action_bar_title = 2131757805;
		public static final int action_context_bar = 2131757834;
		public static final int action_divider = 2131759656;
		public static final int action_menu_divider = 2131755010;
		public static final int action_menu_presenter = 2131755011;
		public static final int action_mode_bar = 2131757830;
		public static final int action_mode_bar_stub = 2131757829;
		public static final int action_mode_close_button = 2131757807;
		public static final int activity_chooser_view_content = 2131757808;
		public static final int alertTitle = 2131757817;
		/**
		 * always, beginning, middle, end, never and similar single-word names sit in a low band of
		 * values near 2131755160 to 2131755203. They follow name order here, not value order.
		 */
		public static final int always = 2131755199;
		public static final int aps_base_btn_panel = 2131758118;
		public static final int aps_base_dialog_custom_content = 2131758117;
		public static final int aps_base_dialog_custom_panel = 2131758116;
		public static final int aps_base_dialog_icon = 2131758111;
		public static final int aps_base_dialog_message = 2131758115;
		public static final int aps_base_dialog_message_content = 2131758113;
		public static final int aps_base_dialog_root = 2131758108;
		public static final int aps_base_dialog_title = 2131758112;
		public static final int aps_base_divider2 = 2131758124;
		public static final int aps_base_divider3 = 2131758120;
		public static final int aps_base_divider4 = 2131758122;
		public static final int aps_base_loading_bar = 2131758125;
		public static final int aps_base_message = 2131758126;
		public static final int aps_base_message_scrollview = 2131758114;
		public static final int aps_base_negative_button = 2131758119;
		public static final int aps_base_neutral_button = 2131758121;
		public static final int aps_base_positive_button = 2131758123;
		public static final int aps_base_searchbox_alert_dialog = 2131758109;
		public static final int aps_base_title_panel = 2131758110;
		/**
		 * The aps_center view IDs run through 2131758127 to 2131758188, but their alphabetical
		 * order does not follow value order.
		 */
		public static final int aps_center_apk_infor_zone = 2131758150;
		public static final int aps_center_apk_size_line = 2131758153;
		public static final int aps_center_apk_size_zone = 2131758152;
		public static final int aps_center_center_zones = 2131758130;
		public static final int aps_center_content_zone = 2131758184;
		public static final int aps_center_detail_info = 2131758136;
		public static final int aps_center_detail_title = 2131758135;
		public static final int aps_center_detail_zone = 2131758185;
		public static final int aps_center_discovery_empty_view = 2131758133;
		public static final int aps_center_empty_btn_reload = 2131758137;
		public static final int aps_center_empty_icon = 2131758134;
		public static final int aps_center_frame = 2131758138;
		public static final int aps_center_icon = 2131758139;
		public static final int aps_center_install_update_layout = 2131758178;
		public static final int aps_center_item_zone = 2131758144;
		public static final int aps_center_line1 = 2131758155;
		public static final int aps_center_line2 = 2131758158;
		public static final int aps_center_line3 = 2131758163;
		public static final int aps_center_line4 = 2131758165;
		public static final int aps_center_loading_bar = 2131758186;
		public static final int aps_center_message = 2131758187;
		public static final int aps_center_more_indicator = 2131758145;
		/**
		 * nightLine uses camel case, unlike most names around it. Callers must match the exact
		 * spelling, just as with roundProgressBar and srollview further down.
		 */
		public static final int aps_center_nightLine = 2131758171;
		public static final int aps_center_option = 2131758141;
		public static final int aps_center_plugin_apk_size = 2131758154;
		public static final int aps_center_plugin_capability = 2131758177;
		public static final int aps_center_plugin_dependence_list = 2131758157;
		public static final int aps_center_plugin_detail_common_dependence_list_item_tip = 2131758182;
		public static final int aps_center_plugin_discription = 2131758156;
		public static final int aps_center_plugin_downloading = 2131758161;
		public static final int aps_center_plugin_downloading_cancel = 2131758162;
		public static final int aps_center_plugin_downloading_pause = 2131758164;
		public static final int aps_center_plugin_downloading_progress = 2131758168;
		public static final int aps_center_plugin_downloading_progressbar = 2131758166;
		public static final int aps_center_plugin_downloading_speed = 2131758167;
		public static final int aps_center_plugin_feature_btn = 2131758179;
		public static final int aps_center_plugin_feature_btn_uninstall = 2131758180;
		public static final int aps_center_plugin_feature_root = 2131758169;
		public static final int aps_center_plugin_feature_txt = 2131758160;
		public static final int aps_center_plugin_head = 2131758147;
		public static final int aps_center_plugin_icon = 2131758148;
		public static final int aps_center_plugin_name = 2131758149;
		public static final int aps_center_plugin_state = 2131758151;
		public static final int aps_center_plugin_tip = 2131758159;
		public static final int aps_center_plugin_update_btn = 2131758176;
		public static final int aps_center_plugin_update_new = 2131758181;
		public static final int aps_center_plugin_update_root = 2131758175;
		public static final int aps_center_pluginview = 2131758146;
		public static final int aps_center_root = 2131758183;
		public static final int aps_center_roundProgressBar = 2131758142;
		public static final int aps_center_srollview = 2131758143;
		public static final int aps_center_title = 2131758140;
		public static final int aps_center_title_bar_container = 2131758127;
		public static final int aps_center_title_shadow = 2131758132;
		public static final int aps_center_title_text = 2131758129;
		public static final int aps_center_title_text_center = 2131758131;
		public static final int aps_center_titlebar_left_zones = 2131758128;
		/**
		 * The four zeus_mode view IDs share names with Strings fields; only the enclosing class
		 * tells them apart. Here the values are not in name order: night is 2131758170, frugal
		 * 2131758172, noimage 2131758173 and noad 2131758174. The noad spelling also differs from
		 * the noads used in Strings and Drawables.
		 */
		public static final int aps_center_zeus_mode_frugal = 2131758172;
		public static final int aps_center_zeus_mode_night = 2131758170;
		public static final int aps_center_zeus_mode_noad = 2131758174;
		public static final int aps_center_zeus_mode_noimage = 2131758173;
		public static final int aps_invoker_plugin_invoke_loading = 2131758188;
		public static final int beginning = 2131755196;
		public static final int buttonPanel = 2131757823;
		public static final int cancel_action = 2131759653;
		public static final int center = 2131755138;
		public static final int centerCrop = 2131755187;
		public static final int centerInside = 2131755188;
		public static final int checkbox = 2131757825;
		public static final int chronometer = 2131759658;
		public static final int collapseActionView = 2131755200;
		public static final int common_menu_body = 2131758579;
		public static final int common_menu_content = 2131758580;
		public static final int common_menu_item_content = 2131758574;
		public static final int common_menu_item_icon = 2131758575;
		public static final int common_menu_item_new = 2131758577;
		public static final int common_menu_item_new_dot = 2131758578;
		public static final int common_menu_item_title = 2131758576;
		public static final int common_menu_login_potrait = 2131758581;
		/**
		 * The same name as Strings.common_menu_login_text, but with the value 2131758582. Passing
		 * the Strings value where a view ID is expected would compile without complaint, since
		 * both are plain int.
		 */
		public static final int common_menu_login_text = 2131758582;
		public static final int common_tool_item_back = 2131758583;
		public static final int common_tool_item_cancel = 2131758590;
		public static final int common_tool_item_comments = 2131758592;
		public static final int common_tool_item_empty = 2131758594;
		public static final int common_tool_item_home = 2131758584;
		public static final int common_tool_item_input = 2131758586;
		public static final int common_tool_item_menu = 2131758587;
		public static final int common_tool_item_refresh = 2131758589;
		public static final int common_tool_item_share = 2131758593;
		public static final int common_tool_item_star = 2131758595;
		public static final int common_tool_item_tts = 2131758591;
		public static final int common_tool_item_voice = 2131758588;
		public static final int common_tool_item_wrapper = 2131758585;
		public static final int contentPanel = 2131757818;
		public static final int custom = 2131757822;
		public static final int customPanel = 2131757821;
		public static final int decor_content_parent = 2131757831;
		public static final int default_activity_button = 2131757811;
		public static final int disableHome = 2131755162;
		public static final int edit_query = 2131757835;
		public static final int end = 2131755197;
		public static final int end_padder = 2131759661;
		public static final int expand_activities_button = 2131757809;
		public static final int expanded_menu = 2131757824;
		public static final int fitCenter = 2131755189;
		public static final int fitEnd = 2131755190;
		public static final int fitStart = 2131755191;
		public static final int fitXY = 2131755192;
		public static final int focusCrop = 2131755193;
		public static final int home = 2131755069;
		public static final int homeAsUp = 2131755163;
		public static final int icon = 2131757813;
		public static final int ifRoom = 2131755201;
		public static final int image = 2131757810;
		public static final int info = 2131759660;
		public static final int line1 = 2131758723;
		public static final int line3 = 2131758784;
		public static final int listMode = 2131755160;
		public static final int list_item = 2131757812;
		public static final int media_actions = 2131759655;
		public static final int middle = 2131755198;
		public static final int multiply = 2131755172;
		public static final int never = 2131755202;
		public static final int none = 2131755158;
		public static final int normal = 2131755155;
		public static final int parentPanel = 2131757814;
		/**
		 * A blank final, assigned 2131759188 in the static block. Its pair, popup_textview below,
		 * gets 2131759187, one less, even though it comes after popup_button in name order.
		 */
		public static final int popup_button;
		public static final int popup_textview;
		public static final int progress_circular = 2131755098;
		public static final int progress_horizontal = 2131755100;
		public static final int radio = 2131757827;
		public static final int redtip_dot = 2131758597;
		public static final int redtip_icon = 2131758596;
		public static final int redtip_text = 2131758598;
		/**
		 * The risky_ view IDs, except risky_icon, are blank finals. The static block gives them
		 * values from 2131759181 to 2131759186, starting just after risky_icon's inline
		 * 2131759180.
		 */
		public static final int risky_checkbox;
		public static final int risky_checkbox_text;
		public static final int risky_close;
		public static final int risky_continue;
		/**
		 * The only risky_ view ID with an inline value, so it alone may be a switch case label
		 * among this group. The others can only be compared with if statements.
		 */
		public static final int risky_icon = 2131759180;
		/**
		 * risky_sub_title and risky_title are blank finals. Below, risky_title gets 2131759181 and
		 * risky_sub_title 2131759182, so in value order the title comes first.
		 */
		public static final int risky_sub_title;
		public static final int risky_title;
		public static final int screen = 2131755173;
		public static final int scrollView = 2131757819;
		public static final int search_badge = 2131757837;
		public static final int search_bar = 2131757836;
		public static final int search_button = 2131757838;
		public static final int search_close_btn = 2131757843;
		public static final int search_edit_frame = 2131757839;
		public static final int search_go_btn = 2131757845;
		public static final int search_mag_icon = 2131757840;
		public static final int search_plate = 2131757841;
		public static final int search_src_text = 2131757842;
		public static final int search_voice_btn = 2131757846;
		public static final int select_dialog_listview = 2131757847;
		public static final int shortcut = 2131757826;
		public static final int showCustom = 2131755164;
		public static final int showHome = 2131755165;
		public static final int showTitle = 2131755166;
		public static final int split_action_bar = 2131755117;
		public static final int src_atop = 2131755174;
		public static final int src_in = 2131755175;
		public static final int src_over = 2131755176;
		public static final int status_bar_latest_event_content = 2131759654;
		public static final int submit_area = 2131757844;
		public static final int tabMode = 2131755161;
		/**
		 * text, text2, title, time and info share their names with no other field in this file,
		 * yet they are generic enough that a reader should check which nested class a bare name
		 * comes from.
		 */
		public static final int text = 2131758570;
		public static final int text2 = 2131759659;
		public static final int textSpacerNoButtons = 2131757820;
		public static final int time = 2131759657;
		public static final int title = 2131755126;
		public static final int title_template = 2131757816;
		public static final int tool_voice_icon = 2131758599;
		public static final int tool_voice_text = 2131758600;
		public static final int topPanel = 2131757815;
		public static final int up = 2131755129;
		public static final int useLogo = 2131755167;
		public static final int withText = 2131755203;
		public static final int wrap_content = 2131755222;

		static {
			// popup_button gets the higher of the two popup values, 2131759188, and popup_textview
			// the lower, 2131759187. Value order does not follow name order here.
			popup_button = 2131759188;
			popup_textview = 2131759187;
			// The four risky control IDs run consecutively: checkbox 2131759183, checkbox_text
			// 2131759184, close 2131759185, continue 2131759186.
			risky_checkbox = 2131759183;
			risky_checkbox_text = 2131759184;
			risky_close = 2131759185;
			risky_continue = 2131759186;
			// risky_sub_title is 2131759182 and risky_title 2131759181. Together with the four
			// above and risky_icon, they cover the risky_ IDs from 2131759180 to 2131759186.
			risky_sub_title = 2131759182;
			risky_title = 2131759181;
		}
    }

	/**
	 * Layout IDs. The class name Layout2 is the only name callers can use here, since no Layout
	 * class is declared. Its two layout_popup_url entries are blank finals assigned in the static
	 * block at the end of this class.
	 */
	public static final class Layout2 {
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_bar_view_list_nav_layout = 2130903042;
		public static final int abc_action_menu_item_layout = 2130903043;
		public static final int abc_action_menu_layout = 2130903044;
		public static final int abc_action_mode_bar = 2130903045;
		public static final int abc_action_mode_close_item_material = 2130903046;
		public static final int abc_activity_chooser_view = 2130903047;
		public static final int abc_activity_chooser_view_list_item = 2130903048;
		/**
		 * The abc_ layout values skip some numbers, such as 2130903049 and 2130903056, so even
		 * within this prefix a layout ID cannot be computed from its neighbour.
		 */
		public static final int abc_alert_dialog_material = 2130903050;
		public static final int abc_dialog_title_material = 2130903051;
		public static final int abc_expanded_menu_layout = 2130903052;
		public static final int abc_list_menu_item_checkbox = 2130903053;
		public static final int abc_list_menu_item_icon = 2130903054;
		public static final int abc_list_menu_item_layout = 2130903055;
		public static final int abc_list_menu_item_radio = 2130903057;
		public static final int abc_popup_menu_item_layout = 2130903058;
		public static final int abc_screen_content_include = 2130903059;
		public static final int abc_screen_simple = 2130903060;
		public static final int abc_screen_simple_overlay_action_mode = 2130903061;
		public static final int abc_screen_toolbar = 2130903062;
		public static final int abc_search_dropdown_item_icons_2line = 2130903063;
		public static final int abc_search_view = 2130903064;
		public static final int abc_select_dialog_material = 2130903065;
		/**
		 * The aps_ layouts run consecutively from 2130903118 to 2130903130, in name order.
		 */
		public static final int aps_base_alert_dialog = 2130903118;
		public static final int aps_base_novel_loading_layout = 2130903119;
		public static final int aps_center_actionbar_activity_layout = 2130903120;
		public static final int aps_center_discovery_empty_view_layout = 2130903121;
		public static final int aps_center_plugin_center_list = 2130903122;
		public static final int aps_center_plugin_center_main = 2130903123;
		public static final int aps_center_plugin_detail_cmd = 2130903124;
		public static final int aps_center_plugin_detail_common = 2130903125;
		public static final int aps_center_plugin_detail_common_dependence_list_item = 2130903126;
		public static final int aps_center_plugin_detail_main = 2130903127;
		public static final int aps_center_plugin_loading_layout = 2130903128;
		public static final int aps_center_plugin_preference_category = 2130903129;
		public static final int aps_invoker_plugin_invoke_layout = 2130903130;
		public static final int common_menu_item_view_layout = 2130903220;
		public static final int common_menu_layout = 2130903221;
		public static final int common_menu_layout_process = 2130903222;
		/**
		 * The common_tool_bar layouts run from 2130903224 to 2130903234. They include separate
		 * variants for browser, feed, news, photos and landing pages, each named on its own.
		 */
		public static final int common_tool_bar_ad_immersive_landing_page_layout = 2130903224;
		public static final int common_tool_bar_browser_layout = 2130903225;
		public static final int common_tool_bar_comment_detail_layout = 2130903226;
		public static final int common_tool_bar_feed_layout = 2130903227;
        public static final int common_tool_bar_landing_and_input_comments_layout = 2130903228;
        public static final int common_tool_bar_landing_layout = 2130903229;
        public static final int common_tool_bar_news_layout = 2130903230;
        public static final int common_tool_bar_ns_layout = 2130903231;
        public static final int common_tool_bar_photos_layout = 2130903232;
        public static final int common_tool_item_redtip_layout = 2130903233;
        public static final int common_tool_item_voice_layout = 2130903234;
        /**
         * A blank final, assigned 2130903403 in the static block. layout_popup_url_safe follows
         * with 2130903404. Neither is inlined into callers.
         */
        public static final int layout_popup_url_risky;
        public static final int layout_popup_url_safe;
        /**
         * The notification layouts run consecutively from 2130903533 to 2130903540. They sit
         * between the blank popup layouts and the select_dialog entries in name order only.
         */
        public static final int notification_media_action = 2130903533;
        public static final int notification_media_cancel_action = 2130903534;
        public static final int notification_template_big_media = 2130903535;
        public static final int notification_template_big_media_narrow = 2130903536;
        public static final int notification_template_lines = 2130903537;
        public static final int notification_template_media = 2130903538;
        public static final int notification_template_part_chronometer = 2130903539;
        public static final int notification_template_part_time = 2130903540;
        /**
         * select_dialog_singlechoice_material is 2130903697, two above the multichoice variant,
         * not one.
         */
        public static final int select_dialog_item_material = 2130903694;
        public static final int select_dialog_multichoice_material = 2130903695;
        public static final int select_dialog_singlechoice_material = 2130903697;
        public static final int support_simple_spinner_dropdown_item = 2130903747;

        static {
            layout_popup_url_risky = 2130903403;
            layout_popup_url_safe = 2130903404;
        }
	}

	/**
	 * Style and theme IDs, sorted by character code rather than by value. Every field here except
	 * safe_url_popup has an inline value. That field is a blank final assigned in the static block
	 * at the end of this class.
	 */
	public static final class Style {
		public static final int APSDialog = 2131427460;
		public static final int AlertDialog_AppCompat = 2131427463;
		public static final int AlertDialog_AppCompat_Light = 2131427464;
		public static final int Animation_AppCompat_Dialog = 2131427466;
		public static final int Animation_AppCompat_DropDownUp = 2131427467;
		public static final int Base_AlertDialog_AppCompat = 2131427471;
		public static final int Base_AlertDialog_AppCompat_Light = 2131427472;
		public static final int Base_Animation_AppCompat_Dialog = 2131427473;
		public static final int Base_Animation_AppCompat_DropDownUp = 2131427474;
		/**
		 * Listed before Base_DialogWindowTitle_AppCompat because the letter B sorts before the
		 * underscore by character code. Yet its value, 2131427476, is one higher than that entry's
		 * 2131427475.
		 */
		public static final int Base_DialogWindowTitleBackground_AppCompat = 2131427476;
		public static final int Base_DialogWindowTitle_AppCompat = 2131427475;
		/**
		 * The Base_TextAppearance values jump around, for example from 2131427398 to 2131427334
		 * and back. Code that treats a numeric range as meaning one kind of style would be wrong
		 * here.
		 */
		public static final int Base_TextAppearance_AppCompat = 2131427380;
		public static final int Base_TextAppearance_AppCompat_Body1 = 2131427381;
		public static final int Base_TextAppearance_AppCompat_Body2 = 2131427382;
		public static final int Base_TextAppearance_AppCompat_Button = 2131427355;
		public static final int Base_TextAppearance_AppCompat_Caption = 2131427383;
		public static final int Base_TextAppearance_AppCompat_Display1 = 2131427384;
		public static final int Base_TextAppearance_AppCompat_Display2 = 2131427385;
		public static final int Base_TextAppearance_AppCompat_Display3 = 2131427386;
		public static final int Base_TextAppearance_AppCompat_Display4 = 2131427387;
		public static final int Base_TextAppearance_AppCompat_Headline = 2131427388;
		public static final int Base_TextAppearance_AppCompat_Inverse = 2131427334;
		public static final int Base_TextAppearance_AppCompat_Large = 2131427389;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427335;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427390;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427391;
		public static final int Base_TextAppearance_AppCompat_Medium = 2131427392;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427336;
		public static final int Base_TextAppearance_AppCompat_Menu = 2131427393;
		public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427477;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427394;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427395;
		public static final int Base_TextAppearance_AppCompat_Small = 2131427396;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427337;
		public static final int Base_TextAppearance_AppCompat_Subhead = 2131427397;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427338;
		public static final int Base_TextAppearance_AppCompat_Title = 2131427398;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427339;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427399;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427400;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427401;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427402;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427403;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427404;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427405;
		public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131427406;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131427456;
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427478;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427407;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427408;
		public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427409;
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427410;
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427479;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427411;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427412;
		public static final int Base_ThemeOverlay_AppCompat = 2131427488;
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427489;
		public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427490;
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427491;
		public static final int Base_ThemeOverlay_AppCompat_Light = 2131427492;
		public static final int Base_Theme_AppCompat = 2131427413;
		public static final int Base_Theme_AppCompat_CompactMenu = 2131427480;
		public static final int Base_Theme_AppCompat_Dialog = 2131427340;
		public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427329;
		public static final int Base_Theme_AppCompat_Dialog_Alert = 2131427481;
		public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427482;
		public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131427483;
		public static final int Base_Theme_AppCompat_Light = 2131427414;
		public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427484;
		public static final int Base_Theme_AppCompat_Light_Dialog = 2131427341;
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427330;
		public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131427485;
		public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427486;
		public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131427487;
		/**
		 * The versioned Base_V styles, V7, V11, V12, V21, V22 and V23, are separate IDs. Choosing
		 * one by platform level has to be done explicitly by name; it cannot be done by arithmetic
		 * on these values.
		 */
		public static final int Base_V11_Theme_AppCompat_Dialog = 2131427342;
		public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427343;
		public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131427351;
		public static final int Base_V12_Widget_AppCompat_EditText = 2131427352;
		public static final int Base_V21_Theme_AppCompat = 2131427415;
		public static final int Base_V21_Theme_AppCompat_Dialog = 2131427416;
		public static final int Base_V21_Theme_AppCompat_Light = 2131427417;
		public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427418;
		public static final int Base_V22_Theme_AppCompat = 2131427454;
		public static final int Base_V22_Theme_AppCompat_Light = 2131427455;
		public static final int Base_V23_Theme_AppCompat = 2131427457;
		public static final int Base_V23_Theme_AppCompat_Light = 2131427458;
		public static final int Base_V7_Theme_AppCompat = 2131427493;
		public static final int Base_V7_Theme_AppCompat_Dialog = 2131427494;
		public static final int Base_V7_Theme_AppCompat_Light = 2131427495;
		public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131427496;
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131427497;
		public static final int Base_V7_Widget_AppCompat_EditText = 2131427498;
		public static final int Base_Widget_AppCompat_ActionBar = 2131427499;
		public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427500;
		public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427501;
		public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427419;
		public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427420;
		public static final int Base_Widget_AppCompat_ActionButton = 2131427421;
		public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427422;
		public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427423;
		public static final int Base_Widget_AppCompat_ActionMode = 2131427502;
		public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427503;
		public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427353;
		public static final int Base_Widget_AppCompat_Button = 2131427424;
		public static final int Base_Widget_AppCompat_ButtonBar = 2131427428;
		public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131427505;
		public static final int Base_Widget_AppCompat_Button_Borderless = 2131427425;
		public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131427426;
		public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427504;
		public static final int Base_Widget_AppCompat_Button_Colored = 2131427459;
		public static final int Base_Widget_AppCompat_Button_Small = 2131427427;
		public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131427429;
		public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131427430;
		public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427506;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427328;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131427507;
		public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427431;
		public static final int Base_Widget_AppCompat_EditText = 2131427354;
		public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427508;
		public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427509;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427510;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427432;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427433;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427434;
		public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427435;
		public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427436;
		public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427437;
		public static final int Base_Widget_AppCompat_ListView = 2131427438;
		public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427439;
		public static final int Base_Widget_AppCompat_ListView_Menu = 2131427440;
		public static final int Base_Widget_AppCompat_PopupMenu = 2131427441;
		public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427442;
		public static final int Base_Widget_AppCompat_PopupWindow = 2131427511;
		public static final int Base_Widget_AppCompat_ProgressBar = 2131427344;
		public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427345;
		public static final int Base_Widget_AppCompat_RatingBar = 2131427443;
		public static final int Base_Widget_AppCompat_SearchView = 2131427512;
		public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131427513;
		public static final int Base_Widget_AppCompat_Spinner = 2131427444;
		public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131427445;
		public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131427446;
		public static final int Base_Widget_AppCompat_Toolbar = 2131427514;
		public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427447;
		/**
		 * The Platform_ styles lie in a low value band of 2131427346 to 2131427453, below most
		 * TextAppearance entries listed earlier.
		 */
		public static final int Platform_AppCompat = 2131427346;
		public static final int Platform_AppCompat_Light = 2131427347;
		public static final int Platform_ThemeOverlay_AppCompat = 2131427451;
		public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131427452;
		public static final int Platform_ThemeOverlay_AppCompat_Light = 2131427453;
		public static final int Platform_V11_AppCompat = 2131427348;
		public static final int Platform_V11_AppCompat_Light = 2131427349;
		public static final int Platform_V14_AppCompat = 2131427356;
		public static final int Platform_V14_AppCompat_Light = 2131427357;
		public static final int Platform_Widget_AppCompat_Spinner = 2131427350;
		public static final int PopupWindow_DropDownDown = 2131427549;
		public static final int PopupWindow_DropDownUp = 2131427550;
		public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131427363;
		public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427364;
		public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131427365;
		public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131427366;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427367;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427368;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427369;
		public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427375;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427370;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427371;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427372;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427373;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427374;
		/**
		 * The public TextAppearance_AppCompat values mostly rise by one from 2131427558 in name
		 * order. The run breaks after TextAppearance_AppCompat_Widget_TextView_SpinnerItem at
		 * 2131427601, skipping 2131427602 before
		 * TextAppearance_Widget_AppCompat_ExpandedMenu_Item.
		 */
		public static final int TextAppearance_AppCompat = 2131427558;
		public static final int TextAppearance_AppCompat_Body1 = 2131427559;
		public static final int TextAppearance_AppCompat_Body2 = 2131427560;
		public static final int TextAppearance_AppCompat_Button = 2131427561;
		public static final int TextAppearance_AppCompat_Caption = 2131427562;
		public static final int TextAppearance_AppCompat_Display1 = 2131427563;
		public static final int TextAppearance_AppCompat_Display2 = 2131427564;
		public static final int TextAppearance_AppCompat_Display3 = 2131427565;
		public static final int TextAppearance_AppCompat_Display4 = 2131427566;
		public static final int TextAppearance_AppCompat_Headline = 2131427567;
		public static final int TextAppearance_AppCompat_Inverse = 2131427568;
		public static final int TextAppearance_AppCompat_Large = 2131427569;
		public static final int TextAppearance_AppCompat_Large_Inverse = 2131427570;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427571;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427572;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427573;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427574;
		public static final int TextAppearance_AppCompat_Medium = 2131427575;
		public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427576;
		public static final int TextAppearance_AppCompat_Menu = 2131427577;
		public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427578;
		public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427579;
		public static final int TextAppearance_AppCompat_Small = 2131427580;
		public static final int TextAppearance_AppCompat_Small_Inverse = 2131427581;
		public static final int TextAppearance_AppCompat_Subhead = 2131427582;
		public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427583;
		public static final int TextAppearance_AppCompat_Title = 2131427584;
		public static final int TextAppearance_AppCompat_Title_Inverse = 2131427585;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427586;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427587;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427588;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427589;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427590;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427591;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427592;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427593;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427594;
		public static final int TextAppearance_AppCompat_Widget_Button = 2131427595;
		public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131427596;
		public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427597;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427598;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427599;
		public static final int TextAppearance_AppCompat_Widget_Switch = 2131427600;
		public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427601;
		public static final int TextAppearance_StatusBar_EventContent = 2131427358;
		public static final int TextAppearance_StatusBar_EventContent_Info = 2131427359;
		public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427360;
		public static final int TextAppearance_StatusBar_EventContent_Time = 2131427361;
		public static final int TextAppearance_StatusBar_EventContent_Title = 2131427362;
		public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427603;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427604;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427605;
		public static final int Theme_AppCompat = 2131427606;
		public static final int Theme_AppCompat_CompactMenu = 2131427607;
		public static final int Theme_AppCompat_Dialog = 2131427608;
		/**
		 * DialogWhenLarge is listed before Dialog_Alert, since W comes before the underscore by
		 * character code, but its value, 2131427611, is higher than those of Dialog_Alert and
		 * Dialog_MinWidth.
		 */
		public static final int Theme_AppCompat_DialogWhenLarge = 2131427611;
		public static final int Theme_AppCompat_Dialog_Alert = 2131427609;
		public static final int Theme_AppCompat_Dialog_MinWidth = 2131427610;
		public static final int Theme_AppCompat_Light = 2131427612;
		public static final int Theme_AppCompat_Light_DarkActionBar = 2131427613;
		public static final int Theme_AppCompat_Light_Dialog = 2131427614;
		public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131427617;
		public static final int Theme_AppCompat_Light_Dialog_Alert = 2131427615;
		public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131427616;
		public static final int Theme_AppCompat_Light_NoActionBar = 2131427618;
		public static final int Theme_AppCompat_NoActionBar = 2131427619;
		public static final int ThemeOverlay_AppCompat = 2131427630;
		public static final int ThemeOverlay_AppCompat_ActionBar = 2131427631;
		public static final int ThemeOverlay_AppCompat_Dark = 2131427632;
		public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427633;
		public static final int ThemeOverlay_AppCompat_Light = 2131427634;
		public static final int Widget_AppCompat_ActionBar = 2131427638;
		public static final int Widget_AppCompat_ActionBar_Solid = 2131427639;
		public static final int Widget_AppCompat_ActionBar_TabBar = 2131427640;
		public static final int Widget_AppCompat_ActionBar_TabText = 2131427641;
		public static final int Widget_AppCompat_ActionBar_TabView = 2131427642;
		public static final int Widget_AppCompat_ActionButton = 2131427643;
		public static final int Widget_AppCompat_ActionButton_CloseMode = 2131427644;
		public static final int Widget_AppCompat_ActionButton_Overflow = 2131427645;
		public static final int Widget_AppCompat_ActionMode = 2131427646;
		public static final int Widget_AppCompat_ActivityChooserView = 2131427647;
		public static final int Widget_AppCompat_AutoCompleteTextView = 2131427648;
		public static final int Widget_AppCompat_Button = 2131427649;
		public static final int Widget_AppCompat_ButtonBar = 2131427655;
		public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131427656;
		public static final int Widget_AppCompat_Button_Borderless = 2131427650;
		public static final int Widget_AppCompat_Button_Borderless_Colored = 2131427651;
		public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427652;
		public static final int Widget_AppCompat_Button_Colored = 2131427653;
		public static final int Widget_AppCompat_Button_Small = 2131427654;
		public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131427657;
		public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131427658;
		public static final int Widget_AppCompat_CompoundButton_Switch = 2131427659;
		public static final int Widget_AppCompat_DrawerArrowToggle = 2131427660;
		public static final int Widget_AppCompat_DropDownItem_Spinner = 2131427661;
		public static final int Widget_AppCompat_EditText = 2131427662;
		public static final int Widget_AppCompat_Light_ActionBar = 2131427663;
		public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131427664;
		public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427665;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131427666;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427667;
		public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131427668;
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427669;
		public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131427670;
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427671;
		public static final int Widget_AppCompat_Light_ActionButton = 2131427672;
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427673;
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131427674;
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131427675;
		public static final int Widget_AppCompat_Light_ActivityChooserView = 2131427676;
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131427677;
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427678;
		public static final int Widget_AppCompat_Light_ListPopupWindow = 2131427679;
		public static final int Widget_AppCompat_Light_ListView_DropDown = 2131427680;
		public static final int Widget_AppCompat_Light_PopupMenu = 2131427681;
		public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131427682;
		public static final int Widget_AppCompat_Light_SearchView = 2131427683;
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427684;
		public static final int Widget_AppCompat_ListPopupWindow = 2131427685;
		public static final int Widget_AppCompat_ListView = 2131427686;
		public static final int Widget_AppCompat_ListView_DropDown = 2131427687;
		public static final int Widget_AppCompat_ListView_Menu = 2131427688;
		public static final int Widget_AppCompat_PopupMenu = 2131427689;
		public static final int Widget_AppCompat_PopupMenu_Overflow = 2131427690;
		public static final int Widget_AppCompat_PopupWindow = 2131427691;
		public static final int Widget_AppCompat_ProgressBar = 2131427692;
		public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131427693;
		public static final int Widget_AppCompat_RatingBar = 2131427694;
		public static final int Widget_AppCompat_SearchView = 2131427695;
		public static final int Widget_AppCompat_SearchView_ActionBar = 2131427696;
		public static final int Widget_AppCompat_Spinner = 2131427697;
		public static final int Widget_AppCompat_Spinner_DropDown = 2131427698;
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427699;
		public static final int Widget_AppCompat_Spinner_Underlined = 2131427700;
		public static final int Widget_AppCompat_TextView_SpinnerItem = 2131427701;
		public static final int Widget_AppCompat_Toolbar = 2131427702;
		public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131427703;
		/**
		 * The aps_center styles run consecutively from 2131427727 to 2131427734, in name order.
		 */
		public static final int aps_center_ActivityAnim = 2131427727;
		public static final int aps_center_NoTitle = 2131427728;
		public static final int aps_center_plugin_preference_category = 2131427729;
		public static final int aps_center_plugin_preference_icon = 2131427730;
		public static final int aps_center_plugin_preference_option = 2131427731;
		public static final int aps_center_plugin_preference_title = 2131427732;
		public static final int aps_center_preference_title = 2131427733;
		public static final int aps_center_title_bar_title = 2131427734;
		public static final int common_toolbar_menu = 2131427758;
		/**
		 * A blank final, assigned 2131427898 in the static block, one below safeurl_popup_text's
		 * inline 2131427899. Unlike that neighbour, it is read at run time, so a caller picks up
		 * the value from the static block below.
		 */
		public static final int safe_url_popup;
		public static final int safeurl_popup_text = 2131427899;
		public static final int safeurl_popup_text_risky = 2131427900;

		static {
			safe_url_popup = 2131427898;
		}
	}
}
