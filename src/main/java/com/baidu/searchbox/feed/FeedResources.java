/*
 * Gives the feed's views one place to take resource ids from. Each constant copies an id out of
 * the app's generated R class, and the constants are grouped by resource kind into static nested
 * classes. No code runs here beyond those field initialisers: callers read a constant and hand it
 * to the Android resource APIs, which turn the id into a colour, size, string, view or layout.
 * Because every field reads an R entry by name, renaming or deleting a resource makes this file
 * fail to compile.
 */
package com.baidu.searchbox.feed;

import com.baidu.searchbox.R;

/**
 * The feed's resource ids under the names that its views use, pointed at the app's R.
 */
public final class FeedResources {

    /**
     * The private constructor stops the outer class from being created, so it works only as a
     * namespace and all access goes through its static nested classes.
     */
    private FeedResources() {
    }

    /** Colours. */
    public static final class Color {
        /**
         * Each field holds a colour resource id, not an ARGB value. It must go through
         * Resources.getColor before it reaches setTextColor or setBackgroundColor, which would
         * otherwise read the id's bits as a colour.
         */
        public static final int feed_divider_color_cu = R.color.feed_divider_color_cu;
        public static final int feed_divider_color_nu = R.color.feed_divider_color_nu;
        /**
         * feed_template_1_1_color is the only name here with no twin in Color2. The other seven
         * also appear there under the same names and R ids, so either class yields the same
         * colour, but editing one copy leaves the other on its old id.
         */
        public static final int feed_template_1_1_color = R.color.feed_template_1_1_color;
        public static final int feed_title_tts_high_light = R.color.feed_title_tts_high_light;
        /**
         * The four feed_title_txt_color fields differ only by their cr, cu, nr and nu suffixes and
         * are repeated one for one in Color2. Adding a fifth variant to one class without the
         * other leaves the two sets out of step.
         */
        public static final int feed_title_txt_color_cr = R.color.feed_title_txt_color_cr;
        public static final int feed_title_txt_color_cu = R.color.feed_title_txt_color_cu;
        public static final int feed_title_txt_color_nr = R.color.feed_title_txt_color_nr;
        public static final int feed_title_txt_color_nu = R.color.feed_title_txt_color_nu;
    }

    /** Colours (second set of names). */
    public static final class Color2 {
        /**
         * Color2 holds colour ids of the same kind as Color. Its names run in character order, so
         * feed_ad_download_bar_bg comes before feed_ad_download_button_fg because "bar" sorts
         * before "button", and a new entry goes where its name sorts.
         */
        public static final int feed_ad_download_bar_bg = R.color.feed_ad_download_bar_bg;
        public static final int feed_ad_download_button_fg = R.color.feed_ad_download_button_fg;
        public static final int feed_ad_download_button_text_color = R.color.feed_ad_download_button_text_color;
        public static final int feed_bar_like_yes_color = R.color.feed_bar_like_yes_color;
        public static final int feed_desc_rich_text_bg_color = R.color.feed_desc_rich_text_bg_color;
        public static final int feed_desc_user_text_color = R.color.feed_desc_user_text_color;
        public static final int feed_divider_color_cu = R.color.feed_divider_color_cu;
        public static final int feed_divider_color_nu = R.color.feed_divider_color_nu;
        public static final int feed_flag_text_color = R.color.feed_flag_text_color;
        /**
         * Fill and text each have plain, _followed, _trans and _followed_trans ids, and each is a
         * separate colour resource. Nothing here derives one from another, so restyling one state
         * means changing that resource alone.
         */
        public static final int feed_follow_btn_bg_color = R.color.feed_follow_btn_bg_color;
        public static final int feed_follow_btn_bg_color_followed = R.color.feed_follow_btn_bg_color_followed;
        public static final int feed_follow_btn_bg_color_followed_trans = R.color.feed_follow_btn_bg_color_followed_trans;
        public static final int feed_follow_btn_bg_color_trans = R.color.feed_follow_btn_bg_color_trans;
        /**
         * The two taped ids exist for fill only. Text and edge have no taped variant among these
         * fields.
         */
        public static final int feed_follow_btn_bg_taped_color = R.color.feed_follow_btn_bg_taped_color;
        public static final int feed_follow_btn_edge_color_followed = R.color.feed_follow_btn_edge_color_followed;
        public static final int feed_follow_btn_followed_bg_taped_color = R.color.feed_follow_btn_followed_bg_taped_color;
        public static final int feed_follow_btn_text_color = R.color.feed_follow_btn_text_color;
        public static final int feed_follow_btn_text_color_followed = R.color.feed_follow_btn_text_color_followed;
        public static final int feed_follow_btn_text_color_followed_trans = R.color.feed_follow_btn_text_color_followed_trans;
        public static final int feed_follow_btn_text_color_trans = R.color.feed_follow_btn_text_color_trans;
        /**
         * feed_follow_button_edge_color sorts after all the feed_follow_btn names because "btn_"
         * sorts before "butt", not because it belongs to a later group.
         */
        public static final int feed_follow_button_edge_color = R.color.feed_follow_button_edge_color;
        /**
         * The hot-word colours come in _classic and _trans pairs, as do the time-line colours
         * further down. Adding one half of a pair without the other leaves the two looks with
         * unequal sets of ids.
         */
        public static final int feed_hot_word_item_color_classic = R.color.feed_hot_word_item_color_classic;
        public static final int feed_hot_word_item_color_trans = R.color.feed_hot_word_item_color_trans;
        public static final int feed_hot_word_item_divider_color_classic = R.color.feed_hot_word_item_divider_color_classic;
        public static final int feed_hot_word_item_divider_color_trans = R.color.feed_hot_word_item_divider_color_trans;
        public static final int feed_jokes_vertical_color = R.color.feed_jokes_vertical_color;
        public static final int feed_site_txt_color_cu = R.color.feed_site_txt_color_cu;
        public static final int feed_site_txt_color_nu = R.color.feed_site_txt_color_nu;
        public static final int feed_tab_selected = R.color.feed_tab_selected;
        public static final int feed_tab_video_tpl_divider_color = R.color.feed_tab_video_tpl_divider_color;
        public static final int feed_template_t_3_color = R.color.feed_template_t_3_color;
        /**
         * Border and text colours of the time line are kept as separate classic and trans ids,
         * four in all, so each can be changed without touching the others.
         */
        public static final int feed_time_line_border_color_classic = R.color.feed_time_line_border_color_classic;
        public static final int feed_time_line_border_color_trans = R.color.feed_time_line_border_color_trans;
        public static final int feed_time_line_text_color_classic = R.color.feed_time_line_text_color_classic;
        public static final int feed_time_line_text_color_trans = R.color.feed_time_line_text_color_trans;
        /**
         * From here to feed_title_txt_color_nu, the names and R ids match Color one for one, so a
         * caller may use either class. Replacing an id in one copy leaves the other copy on the
         * old resource.
         */
        public static final int feed_title_tts_high_light = R.color.feed_title_tts_high_light;
        public static final int feed_title_txt_color_cr = R.color.feed_title_txt_color_cr;
        public static final int feed_title_txt_color_cu = R.color.feed_title_txt_color_cu;
        public static final int feed_title_txt_color_nr = R.color.feed_title_txt_color_nr;
        public static final int feed_title_txt_color_nu = R.color.feed_title_txt_color_nu;
        /**
         * Only a cr variant of this colour exists among these fields, unlike the four-way title
         * text colours just above.
         */
        public static final int feed_title_weather_condition_color_cr = R.color.feed_title_weather_condition_color_cr;
        /**
         * Background and text colours of the type label come as _cu and _nu pairs. "bg" sorts
         * before "color", which puts both background ids ahead of both text ids.
         */
        public static final int feed_type_txt_bg_color_cu = R.color.feed_type_txt_bg_color_cu;
        public static final int feed_type_txt_bg_color_nu = R.color.feed_type_txt_bg_color_nu;
        public static final int feed_type_txt_color_cu = R.color.feed_type_txt_color_cu;
        public static final int feed_type_txt_color_nu = R.color.feed_type_txt_color_nu;
        public static final int feed_video_length_txt_color_cu = R.color.feed_video_length_txt_color_cu;
    }

    /** Colour resources. */
    public static final class ColorRes {
        /**
         * ColorRes also holds R.color ids, the same kind as Color and Color2, so the split between
         * the three classes is by name only. feed_tab_bg and feed_tab_under_line sit here, while
         * feed_tab_selected sits in Color2.
         */
        public static final int feed_feedback_btn = R.color.feed_feedback_btn;
        public static final int feed_tab_bg = R.color.feed_tab_bg;
        public static final int feed_tab_under_line = R.color.feed_tab_under_line;
    }

    /** Dimensions. */
    public static final class Dimen {
        /**
         * Dimension ids are resolved through Resources.getDimension, getDimensionPixelSize or
         * getDimensionPixelOffset, which return pixels for the current screen density. The field
         * itself is an id, so dimens_15dp does not hold the number 15.
         */
        public static final int dimens_15dp = R.dimen.dimens_15dp;
        public static final int dimens_16dp = R.dimen.dimens_16dp;
        /**
         * Names sort by character, which is why dimens_1dp comes after dimens_16dp: "1d" sorts
         * after "16" because 'd' comes after '6'.
         */
        public static final int dimens_1dp = R.dimen.dimens_1dp;
        public static final int dimens_2dp = R.dimen.dimens_2dp;
        public static final int dimens_7dp = R.dimen.dimens_7dp;
        public static final int feed_bar_icon_size = R.dimen.feed_bar_icon_size;
        public static final int feed_flag_margin_left = R.dimen.feed_flag_margin_left;
        public static final int feed_flag_margin_top = R.dimen.feed_flag_margin_top;
        public static final int feed_flag_text_size = R.dimen.feed_flag_text_size;
        public static final int feed_follow_button_corner_radius = R.dimen.feed_follow_button_corner_radius;
        public static final int feed_half_screen_empty_view_margin_top = R.dimen.feed_half_screen_empty_view_margin_top;
        /**
         * The four feed_label max-width ids are separate resources, so each label kind can be
         * capped on its own without affecting the others.
         */
        public static final int feed_label_comment_max_width = R.dimen.feed_label_comment_max_width;
        public static final int feed_label_recommend_max_width = R.dimen.feed_label_recommend_max_width;
        public static final int feed_label_source_max_width = R.dimen.feed_label_source_max_width;
        public static final int feed_label_tag_max_width = R.dimen.feed_label_tag_max_width;
        public static final int feed_label_tts_wh = R.dimen.feed_label_tts_wh;
        public static final int feed_progress_button_font_size = R.dimen.feed_progress_button_font_size;
        public static final int feed_progress_button_frame = R.dimen.feed_progress_button_frame;
        public static final int feed_progress_button_radian = R.dimen.feed_progress_button_radian;
        /**
         * Any new size here, such as another feed_special_font_size step, first needs a dimen
         * resource in R, since this class only copies ids that R already has.
         */
        public static final int feed_special_font_size_big = R.dimen.feed_special_font_size_big;
        public static final int feed_special_font_size_small = R.dimen.feed_special_font_size_small;
        public static final int feed_special_font_size_standard = R.dimen.feed_special_font_size_standard;
        public static final int feed_special_font_size_very_big = R.dimen.feed_special_font_size_very_big;
        public static final int feed_tab_margin_both = R.dimen.feed_tab_margin_both;
        public static final int feed_tab_margin_left = R.dimen.feed_tab_margin_left;
        public static final int feed_tab_margin_right = R.dimen.feed_tab_margin_right;
        public static final int feed_tag_txt_size = R.dimen.feed_tag_txt_size;
        public static final int feed_template_1 = R.dimen.feed_template_1;
        public static final int feed_template_1_1 = R.dimen.feed_template_1_1;
        public static final int feed_template_m1 = R.dimen.feed_template_m1;
        /**
         * feed_template_m10 sits between m1 and m2 by the same character order that places
         * dimens_1dp after dimens_16dp. The position of a name in this list says nothing about its
         * size.
         */
        public static final int feed_template_m10 = R.dimen.feed_template_m10;
        public static final int feed_template_m2 = R.dimen.feed_template_m2;
        public static final int feed_template_m2_polymerize_text = R.dimen.feed_template_m2_polymerize_text;
        public static final int feed_template_m3 = R.dimen.feed_template_m3;
        public static final int feed_template_m4 = R.dimen.feed_template_m4;
        public static final int feed_template_m5 = R.dimen.feed_template_m5;
        public static final int feed_template_m7 = R.dimen.feed_template_m7;
        public static final int feed_template_m8 = R.dimen.feed_template_m8;
        public static final int feed_template_p1_h = R.dimen.feed_template_p1_h;
        public static final int feed_template_p1_w = R.dimen.feed_template_p1_w;
        public static final int feed_template_p2_h = R.dimen.feed_template_p2_h;
        public static final int feed_template_t1 = R.dimen.feed_template_t1;
        public static final int feed_template_t2 = R.dimen.feed_template_t2;
        public static final int feed_template_t3 = R.dimen.feed_template_t3;
        public static final int feed_time_max_width_n = R.dimen.feed_time_max_width_n;
        /**
         * home_tab_bar_height is the only entry here without a feed_ or dimens_ prefix. It copies
         * R.dimen.home_tab_bar_height like the rest.
         */
        public static final int home_tab_bar_height = R.dimen.home_tab_bar_height;
    }

    /** Drawables. */
    public static final class DrawableIds {
        /**
         * Drawable ids are resolved with Resources.getDrawable or set with setImageResource and
         * setBackgroundResource. common_empty_btn_bg_selector and common_icon_no_wifi are the only
         * two entries without a feed_ prefix.
         */
        public static final int common_empty_btn_bg_selector = R.drawable.common_empty_btn_bg_selector;
        public static final int common_icon_no_wifi = R.drawable.common_icon_no_wifi;
        public static final int feed_comment_icon = R.drawable.feed_comment_icon;
        public static final int feed_default_line = R.drawable.feed_default_line;
        public static final int feed_favor_not_icon = R.drawable.feed_favor_not_icon;
        public static final int feed_favor_yes_icon = R.drawable.feed_favor_yes_icon;
        /**
         * As with the colours, many of these drawables come as _cu and _nu pairs. Each pair is two
         * separate resources, and replacing one half does not touch the other.
         */
        public static final int feed_goods_img_default_icon_cu = R.drawable.feed_goods_img_default_icon_cu;
        public static final int feed_goods_img_default_icon_nu = R.drawable.feed_goods_img_default_icon_nu;
        public static final int feed_image_tips = R.drawable.feed_image_tips;
        public static final int feed_img_default_icon_cu = R.drawable.feed_img_default_icon_cu;
        public static final int feed_img_default_icon_nu = R.drawable.feed_img_default_icon_nu;
        public static final int feed_img_placeholder_cu = R.drawable.feed_img_placeholder_cu;
        public static final int feed_img_placeholder_nu = R.drawable.feed_img_placeholder_nu;
        public static final int feed_item_bg_cu = R.drawable.feed_item_bg_cu;
        public static final int feed_item_bg_nu = R.drawable.feed_item_bg_nu;
        /**
         * The like icons, like the favor icons above, come as a _not and _yes pair. Each is its
         * own id, and code must choose between the two.
         */
        public static final int feed_like_not_icon = R.drawable.feed_like_not_icon;
        public static final int feed_like_yes_icon = R.drawable.feed_like_yes_icon;
        public static final int feed_no_data_icon = R.drawable.feed_no_data_icon;
        public static final int feed_polymerize_item_bg_cu = R.drawable.feed_polymerize_item_bg_cu;
        public static final int feed_polymerize_item_bg_nu = R.drawable.feed_polymerize_item_bg_nu;
        /**
         * The popup arrows are separate down and up drawables rather than one image rotated in
         * code.
         */
        public static final int feed_popup_arrow_down = R.drawable.feed_popup_arrow_down;
        public static final int feed_popup_arrow_up = R.drawable.feed_popup_arrow_up;
        public static final int feed_share_icon = R.drawable.feed_share_icon;
        public static final int feed_sound_cover_holder = R.drawable.feed_sound_cover_holder;
        public static final int feed_sound_tips_play = R.drawable.feed_sound_tips_play;
        public static final int feed_star_hscroll_blue_v = R.drawable.feed_star_hscroll_blue_v;
        public static final int feed_star_hscroll_yellow_v = R.drawable.feed_star_hscroll_yellow_v;
        public static final int feed_time_line_bg_selector_classic = R.drawable.feed_time_line_bg_selector_classic;
        public static final int feed_time_line_bg_selector_trans = R.drawable.feed_time_line_bg_selector_trans;
        public static final int feed_tpl_hscroll_item_bg_selector = R.drawable.feed_tpl_hscroll_item_bg_selector;
        public static final int feed_tpl_item_bg_1 = R.drawable.feed_tpl_item_bg_1;
        public static final int feed_tts_play = R.drawable.feed_tts_play;
        public static final int feed_unlike_btn_icon_cu = R.drawable.feed_unlike_btn_icon_cu;
        public static final int feed_unlike_btn_icon_nu = R.drawable.feed_unlike_btn_icon_nu;
        public static final int feed_video_tips_play = R.drawable.feed_video_tips_play;
    }

    /** View ids. */
    public static final class Id {
        /**
         * Id holds seven view ids, and each of them also appears in IdRes with the same name and R
         * id. findViewById with either gives the same view, and the two lists must be kept
         * matching by hand when an id changes.
         */
        public static final int feed_template_additional_bar = R.id.feed_template_additional_bar;
        public static final int feed_template_base_delete_id = R.id.feed_template_base_delete_id;
        public static final int feed_template_base_news_op_bar = R.id.feed_template_base_news_op_bar;
        public static final int feed_template_base_title_id = R.id.feed_template_base_title_id;
        public static final int feed_template_big_image_banner_btn_id = R.id.feed_template_big_image_banner_btn_id;
        public static final int feed_template_bottom_divider_id = R.id.feed_template_bottom_divider_id;
        public static final int feed_template_follow_button = R.id.feed_template_follow_button;
    }

    /** View ids. */
    public static final class IdRes {
        /**
         * IdRes is the larger set of view ids. Names without a feed_ prefix, such as btn_ok, copy
         * whatever R.id entry the app has under that name, and the same id can appear in several
         * layouts. findViewById searches only the tree it is called on.
         */
        public static final int btn_ok = R.id.btn_ok;
        public static final int detail_title = R.id.detail_title;
        public static final int dislike_btn_ok = R.id.dislike_btn_ok;
        public static final int dislike_btn_report = R.id.dislike_btn_report;
        /**
         * The dislike rows run 1 to 3 and the tags 1 to 6 as separate fields. Code that walks them
         * by number has to list each field, because R does not promise that ids with consecutive
         * names hold consecutive values.
         */
        public static final int dislike_row1 = R.id.dislike_row1;
        public static final int dislike_row2 = R.id.dislike_row2;
        public static final int dislike_row3 = R.id.dislike_row3;
        public static final int dislike_tag_1 = R.id.dislike_tag_1;
        public static final int dislike_tag_2 = R.id.dislike_tag_2;
        public static final int dislike_tag_3 = R.id.dislike_tag_3;
        public static final int dislike_tag_4 = R.id.dislike_tag_4;
        public static final int dislike_tag_5 = R.id.dislike_tag_5;
        public static final int dislike_tag_6 = R.id.dislike_tag_6;
        public static final int empty_btn_reload = R.id.empty_btn_reload;
        public static final int empty_icon = R.id.empty_icon;
        /**
         * The three feed_ad_operate ids name views that are found separately; a lookup for one
         * does not give the others.
         */
        public static final int feed_ad_operate_download_app_name = R.id.feed_ad_operate_download_app_name;
        public static final int feed_ad_operate_progress_button = R.id.feed_ad_operate_progress_button;
        public static final int feed_ad_operate_view = R.id.feed_ad_operate_view;
        public static final int feed_additional_bar_stub = R.id.feed_additional_bar_stub;
        public static final int feed_bar_view = R.id.feed_bar_view;
        public static final int feed_desc_view = R.id.feed_desc_view;
        public static final int feed_full_screen_no_data_view = R.id.feed_full_screen_no_data_view;
        public static final int feed_polymerize_subscribe_follow_button_id = R.id.feed_polymerize_subscribe_follow_button_id;
        public static final int feed_polymerize_subscribe_text_desc_id = R.id.feed_polymerize_subscribe_text_desc_id;
        public static final int feed_polymerize_subscribe_text_title_id = R.id.feed_polymerize_subscribe_text_title_id;
        public static final int feed_polymerize_text_bottom_divider_id = R.id.feed_polymerize_text_bottom_divider_id;
        public static final int feed_polymerize_text_dot_id = R.id.feed_polymerize_text_dot_id;
        public static final int feed_polymerize_text_title_id = R.id.feed_polymerize_text_title_id;
        public static final int feed_star_big_img_id = R.id.feed_star_big_img_id;
        public static final int feed_star_cat_id = R.id.feed_star_cat_id;
        public static final int feed_star_follow_id = R.id.feed_star_follow_id;
        public static final int feed_star_name_id = R.id.feed_star_name_id;
        public static final int feed_star_profile_image_id = R.id.feed_star_profile_image_id;
        public static final int feed_star_profile_info_id = R.id.feed_star_profile_info_id;
        public static final int feed_star_three_img_id = R.id.feed_star_three_img_id;
        public static final int feed_star_title_bar_id = R.id.feed_star_title_bar_id;
        public static final int feed_tab_gif_img = R.id.feed_tab_gif_img;
        public static final int feed_tab_plus_point = R.id.feed_tab_plus_point;
        /**
         * From here to feed_template_follow_button, each of the seven names also appears in Id.
         * Both copies read the same R entry.
         */
        public static final int feed_template_additional_bar = R.id.feed_template_additional_bar;
        public static final int feed_template_additional_title = R.id.feed_template_additional_title;
        public static final int feed_template_bad_weather_city_id = R.id.feed_template_bad_weather_city_id;
        public static final int feed_template_bad_weather_condition_id = R.id.feed_template_bad_weather_condition_id;
        public static final int feed_template_bad_weather_detail_id = R.id.feed_template_bad_weather_detail_id;
        public static final int feed_template_bad_weather_icon_id = R.id.feed_template_bad_weather_icon_id;
        public static final int feed_template_bad_weather_send_time_id = R.id.feed_template_bad_weather_send_time_id;
        public static final int feed_template_base_delete_id = R.id.feed_template_base_delete_id;
        public static final int feed_template_base_news_op_bar = R.id.feed_template_base_news_op_bar;
        public static final int feed_template_base_title_id = R.id.feed_template_base_title_id;
        public static final int feed_template_big_image_banner_btn_id = R.id.feed_template_big_image_banner_btn_id;
        public static final int feed_template_big_image_id = R.id.feed_template_big_image_id;
        public static final int feed_template_big_image_video_icon_id = R.id.feed_template_big_image_video_icon_id;
        public static final int feed_template_big_video_length_id = R.id.feed_template_big_video_length_id;
        public static final int feed_template_bottom_divider_id = R.id.feed_template_bottom_divider_id;
        public static final int feed_template_follow_button = R.id.feed_template_follow_button;
        public static final int feed_template_follow_button_view = R.id.feed_template_follow_button_view;
        public static final int feed_template_follow_progress_bar = R.id.feed_template_follow_progress_bar;
        public static final int feed_template_jokes_content_id = R.id.feed_template_jokes_content_id;
        public static final int feed_template_polymerize_container = R.id.feed_template_polymerize_container;
        public static final int feed_template_single_image_id = R.id.feed_template_single_image_id;
        public static final int feed_template_single_video_length_id = R.id.feed_template_single_video_length_id;
        public static final int feed_template_subscribe_image_id = R.id.feed_template_subscribe_image_id;
        public static final int feed_template_top_divider_id = R.id.feed_template_top_divider_id;
        /**
         * tripe_image_three_id sits before tripe_image_two_id only because "three" sorts before
         * "two". Order in this list says nothing about order in a layout.
         */
        public static final int feed_template_tripe_image_one_id = R.id.feed_template_tripe_image_one_id;
        public static final int feed_template_tripe_image_three_id = R.id.feed_template_tripe_image_three_id;
        public static final int feed_template_tripe_image_two_id = R.id.feed_template_tripe_image_two_id;
        public static final int feed_time_line_bottom_divider = R.id.feed_time_line_bottom_divider;
        public static final int feed_time_line_top_divider = R.id.feed_time_line_top_divider;
        public static final int feed_video_play_error = R.id.feed_video_play_error;
        public static final int feed_viewpager = R.id.feed_viewpager;
        /**
         * The line ids come as left and right pairs for rows 1 to 3, six fields in all. As with
         * the dislike tags, each one is looked up on its own.
         */
        public static final int line1_left = R.id.line1_left;
        public static final int line1_right = R.id.line1_right;
        public static final int line2_left = R.id.line2_left;
        public static final int line2_right = R.id.line2_right;
        public static final int line3_left = R.id.line3_left;
        public static final int line3_right = R.id.line3_right;
        public static final int news_feedback_row1 = R.id.news_feedback_row1;
        public static final int news_feedback_row2 = R.id.news_feedback_row2;
        public static final int news_feedback_row3 = R.id.news_feedback_row3;
        public static final int refreshable_view = R.id.refreshable_view;
        public static final int shimmer = R.id.shimmer;
        public static final int sliding_tabs = R.id.sliding_tabs;
        public static final int tab_indi_img_point = R.id.tab_indi_img_point;
        public static final int tab_indi_title = R.id.tab_indi_title;
        public static final int tab_right_plus = R.id.tab_right_plus;
        public static final int tab_video_comment_icon = R.id.tab_video_comment_icon;
        public static final int tab_video_comment_num = R.id.tab_video_comment_num;
        public static final int tab_video_image_video_icon = R.id.tab_video_image_video_icon;
        public static final int tab_video_img = R.id.tab_video_img;
        public static final int tab_video_label_view = R.id.tab_video_label_view;
        public static final int tab_video_length = R.id.tab_video_length;
        public static final int tab_video_share_icon = R.id.tab_video_share_icon;
        public static final int tag_1 = R.id.tag_1;
        public static final int tag_2 = R.id.tag_2;
        public static final int tag_3 = R.id.tag_3;
        public static final int tag_4 = R.id.tag_4;
        public static final int tag_5 = R.id.tag_5;
        public static final int tag_6 = R.id.tag_6;
        /**
         * text and title are short, generic names. R.id.text and R.id.title match whatever view in
         * the searched tree carries that id, so the lookup must start from the right parent view.
         */
        public static final int text = R.id.text;
        public static final int title = R.id.title;
        /**
         * tpl_hs_img_root_rl comes before tpl_hscroll_img because '_' sorts before 'c'. The two
         * are unrelated entries despite the shared prefix.
         */
        public static final int tpl_hs_img_root_rl = R.id.tpl_hs_img_root_rl;
        public static final int tpl_hscroll_img = R.id.tpl_hscroll_img;
        public static final int tpl_hscroll_img_ll = R.id.tpl_hscroll_img_ll;
        public static final int tpl_hscroll_recycler = R.id.tpl_hscroll_recycler;
        public static final int tpl_hscroll_tv_desc = R.id.tpl_hscroll_tv_desc;
        public static final int tpl_hscroll_tv_title = R.id.tpl_hscroll_tv_title;
        public static final int tpl_hscroll_tv_video_len = R.id.tpl_hscroll_tv_video_len;
        public static final int tpl_hscroll_up_divider = R.id.tpl_hscroll_up_divider;
        public static final int tpl_hscroll_video_icon = R.id.tpl_hscroll_video_icon;
        public static final int tpl_star_hscroll_desc_text_id = R.id.tpl_star_hscroll_desc_text_id;
        public static final int tpl_star_hscroll_follow_id = R.id.tpl_star_hscroll_follow_id;
        public static final int tpl_star_hscroll_icon = R.id.tpl_star_hscroll_icon;
        public static final int tpl_star_hscroll_img_id = R.id.tpl_star_hscroll_img_id;
        public static final int tpl_star_hscroll_name_id = R.id.tpl_star_hscroll_name_id;
        public static final int tpl_star_hscroll_view_id = R.id.tpl_star_hscroll_view_id;
    }

    /** Integers. */
    public static final class IntegerIds {
        /**
         * These are R.integer ids, so the field is an id and not a number of pixels.
         * Resources.getInteger returns the configured value, and width and height are separate ids
         * that are read one by one.
         */
        public static final int feed_list_big_image_height = R.integer.feed_list_big_image_height;
        public static final int feed_list_big_image_width = R.integer.feed_list_big_image_width;
        public static final int feed_list_small_image_height = R.integer.feed_list_small_image_height;
        public static final int feed_list_small_image_width = R.integer.feed_list_small_image_width;
    }

    /** Layouts. */
    public static final class LayoutRes {
        /**
         * Layout ids for LayoutInflater.inflate. Each inflate builds a new view tree from the
         * layout, and the view ids in IdRes are how code finds the parts of that tree afterwards.
         */
        public static final int feed_ad_operate_download = R.layout.feed_ad_operate_download;
        public static final int feed_ad_tpl_triple_image = R.layout.feed_ad_tpl_triple_image;
        public static final int feed_fragment_feed_flow = R.layout.feed_fragment_feed_flow;
        public static final int feed_hot_word = R.layout.feed_hot_word;
        public static final int feed_item_star_title_bar = R.layout.feed_item_star_title_bar;
        public static final int feed_tab_blank_page = R.layout.feed_tab_blank_page;
        public static final int feed_tab_indicator = R.layout.feed_tab_indicator;
        public static final int feed_tab_sliding = R.layout.feed_tab_sliding;
        public static final int feed_tab_video_label_view = R.layout.feed_tab_video_label_view;
        public static final int feed_time_line = R.layout.feed_time_line;
        public static final int feed_tpl_additional_bar = R.layout.feed_tpl_additional_bar;
        public static final int feed_tpl_bad_weather = R.layout.feed_tpl_bad_weather;
        public static final int feed_tpl_bad_weather_left_words = R.layout.feed_tpl_bad_weather_left_words;
        public static final int feed_tpl_big_image = R.layout.feed_tpl_big_image;
        public static final int feed_tpl_follow_button = R.layout.feed_tpl_follow_button;
        public static final int feed_tpl_hscroll = R.layout.feed_tpl_hscroll;
        public static final int feed_tpl_hscroll_item = R.layout.feed_tpl_hscroll_item;
        public static final int feed_tpl_jokes = R.layout.feed_tpl_jokes;
        public static final int feed_tpl_polymerize = R.layout.feed_tpl_polymerize;
        public static final int feed_tpl_polymerize_item_subscribe = R.layout.feed_tpl_polymerize_item_subscribe;
        public static final int feed_tpl_polymerize_item_text = R.layout.feed_tpl_polymerize_item_text;
        public static final int feed_tpl_single_image = R.layout.feed_tpl_single_image;
        /**
         * The single-image layouts come as plain, _left_words, _three_lines and
         * _three_lines_left_words variants. Each is its own layout, so a change in one does not
         * reach the other three.
         */
        public static final int feed_tpl_single_image_left_words = R.layout.feed_tpl_single_image_left_words;
        public static final int feed_tpl_single_image_three_lines = R.layout.feed_tpl_single_image_three_lines;
        public static final int feed_tpl_single_image_three_lines_left_words = R.layout.feed_tpl_single_image_three_lines_left_words;
        public static final int feed_tpl_star_big_image = R.layout.feed_tpl_star_big_image;
        public static final int feed_tpl_star_hscroll_item = R.layout.feed_tpl_star_hscroll_item;
        public static final int feed_tpl_star_text = R.layout.feed_tpl_star_text;
        public static final int feed_tpl_star_triple_image = R.layout.feed_tpl_star_triple_image;
        public static final int feed_tpl_tab_gif = R.layout.feed_tpl_tab_gif;
        public static final int feed_tpl_tab_video = R.layout.feed_tpl_tab_video;
        public static final int feed_tpl_text = R.layout.feed_tpl_text;
        public static final int feed_tpl_triple_image = R.layout.feed_tpl_triple_image;
        public static final int feed_unlike_pop_delete_words = R.layout.feed_unlike_pop_delete_words;
        public static final int feed_unlike_pop_only_button = R.layout.feed_unlike_pop_only_button;
        /**
         * The dark and light dislike pop layouts are separate files, and code must pick one of the
         * two ids to inflate.
         */
        public static final int page_dislike_pop_dark = R.layout.page_dislike_pop_dark;
        public static final int page_dislike_pop_light = R.layout.page_dislike_pop_light;
    }

    /** Strings. */
    public static final class StringRes {
        /**
         * String ids for getString or setText(int). The field is an id, so joining it into text
         * with + yields its digits rather than the words.
         */
        public static final int feed_ad_button_cancel = R.string.feed_ad_button_cancel;
        public static final int feed_ad_button_continue = R.string.feed_ad_button_continue;
        public static final int feed_ad_button_download = R.string.feed_ad_button_download;
        public static final int feed_ad_button_install = R.string.feed_ad_button_install;
        public static final int feed_ad_button_pause = R.string.feed_ad_button_pause;
        public static final int feed_ad_download_warn_not_wifi_message = R.string.feed_ad_download_warn_not_wifi_message;
        public static final int feed_ad_download_warn_not_wifi_title = R.string.feed_ad_download_warn_not_wifi_title;
        public static final int feed_billion_unit = R.string.feed_billion_unit;
        public static final int feed_comment_text = R.string.feed_comment_text;
        public static final int feed_comment_tips = R.string.feed_comment_tips;
        public static final int feed_favor_not = R.string.feed_favor_not;
        public static final int feed_favor_yes = R.string.feed_favor_yes;
        public static final int feed_flag_new = R.string.feed_flag_new;
        public static final int feed_follow_btn_text = R.string.feed_follow_btn_text;
        public static final int feed_follow_btn_text_followed = R.string.feed_follow_btn_text_followed;
        public static final int feed_follow_failed = R.string.feed_follow_failed;
        public static final int feed_follow_success = R.string.feed_follow_success;
        public static final int feed_full_screen_no_data_text = R.string.feed_full_screen_no_data_text;
        public static final int feed_gif_play_error = R.string.feed_gif_play_error;
        public static final int feed_like_tips = R.string.feed_like_tips;
        public static final int feed_liked_tip = R.string.feed_liked_tip;
        public static final int feed_million_unit = R.string.feed_million_unit;
        public static final int feed_news_feedback_btn_without_multiple_choice = R.string.feed_news_feedback_btn_without_multiple_choice;
        public static final int feed_news_feedback_not_interest = R.string.feed_news_feedback_not_interest;
        public static final int feed_news_feedback_ok = R.string.feed_news_feedback_ok;
        public static final int feed_news_feedback_title_with_multiple_choice = R.string.feed_news_feedback_title_with_multiple_choice;
        public static final int feed_news_feedback_title_without_multiple_choice = R.string.feed_news_feedback_title_without_multiple_choice;
        public static final int feed_no_more_data = R.string.feed_no_more_data;
        public static final int feed_not_recommended = R.string.feed_not_recommended;
        public static final int feed_refresh_now = R.string.feed_refresh_now;
        public static final int feed_share_text = R.string.feed_share_text;
        public static final int feed_statistics_click_attention_value = R.string.feed_statistics_click_attention_value;
        /**
         * The four time-line texts are separate ids numbered 1 to 4. Nothing here links them, so
         * code that needs all four must read each one.
         */
        public static final int feed_time_line_text1 = R.string.feed_time_line_text1;
        public static final int feed_time_line_text2 = R.string.feed_time_line_text2;
        public static final int feed_time_line_text3 = R.string.feed_time_line_text3;
        public static final int feed_time_line_text4 = R.string.feed_time_line_text4;
        public static final int feed_toast_bad_net = R.string.feed_toast_bad_net;
        public static final int feed_unfollow_success = R.string.feed_unfollow_success;
        public static final int feed_update_toast_bad_net = R.string.feed_update_toast_bad_net;
        public static final int page_dislike_cancel = R.string.page_dislike_cancel;
        public static final int page_dislike_confirm = R.string.page_dislike_confirm;
        public static final int page_dislike_default_item = R.string.page_dislike_default_item;
        /**
         * pull_to_refresh_network_error is the only string here without a feed_ or page_ prefix.
         * It copies the app's R entry of that name.
         */
        public static final int pull_to_refresh_network_error = R.string.pull_to_refresh_network_error;
    }

    /** Styleable attributes. */
    public static final class Styleable {
        /**
         * feed_ad_progress is the array of attribute ids passed to obtainStyledAttributes. The
         * field refers to the same array object as R.styleable.feed_ad_progress, so writing into
         * it would change the array that every other reader of R sees.
         */
        public static final int[] feed_ad_progress = R.styleable.feed_ad_progress;
        /**
         * The int fields below are indices into the feed_ad_progress array, not attribute ids.
         * TypedArray.getColor(feed_ad_progress_btn_foreground, fallback) reads the slot at that
         * index, so these indices only make sense with a TypedArray obtained from that array.
         */
        public static final int feed_ad_progress_btn_foreground = R.styleable.feed_ad_progress_btn_foreground;
        public static final int feed_ad_progress_btn_max = R.styleable.feed_ad_progress_btn_max;
        public static final int feed_ad_progress_btn_progress = R.styleable.feed_ad_progress_btn_progress;
        public static final int feed_ad_progress_btn_radius = R.styleable.feed_ad_progress_btn_radius;
        public static final int feed_ad_progress_btn_text = R.styleable.feed_ad_progress_btn_text;
        public static final int feed_ad_progress_btn_textColor = R.styleable.feed_ad_progress_btn_textColor;
        /**
         * A new attribute needs its entry in the feed_ad_progress styleable first. R then
         * recomputes the indices, and because these fields copy R's values, they follow the new
         * layout without edits.
         */
        public static final int feed_ad_progress_btn_textSize = R.styleable.feed_ad_progress_btn_textSize;
    }
}
