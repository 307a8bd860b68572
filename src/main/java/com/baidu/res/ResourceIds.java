/*
 * Gives the module's code one place to look up Android resource ids, each taken from the app's
 * generated R class rather than written as a number. The ids are split into nested holder classes
 * by resource kind, so callers write forms such as ResourceIds.LayoutIds.view_more. Nothing here
 * holds state or runs logic. The values are plain int ids that callers still pass to Resources,
 * LayoutInflater or findViewById to reach the actual resource. Each line fails to compile when the
 * R field it names does not exist, so a resource must exist in the app before it can be listed
 * here.
 */
package com.baidu.res;

/**
 * Resource ids of the local-services module by resource type, mapped to the app's own
 * resources of the same names.
 */
public final class ResourceIds {

    /**
     * Private and empty so the holder cannot be instantiated; every member is static.
     */
    private ResourceIds() {
    }

    /** Drawable resources. */
    public static final class DrawableIds2 {
        /**
         * An id, not a Drawable: callers resolve it through Resources or a Context to get the
         * image.
         */
        public static final int vip_logo = com.baidu.searchbox.R.drawable.vip_logo;
    }

    /** Integer resources. */
    public static final class IntegerIds {
        /**
         * These hold ids of integer resources, not the integers themselves. The numbers come from
         * Resources.getInteger, so their values live in the app's resource files and can differ by
         * configuration.
         */
        public static final int title_num = com.baidu.searchbox.R.integer.title_num;
        public static final int title_num_max = com.baidu.searchbox.R.integer.title_num_max;
    }

    /** Layout resources. */
    public static final class LayoutIds {
        /**
         * Each id here names a layout file to inflate; views inside it are addressed through the
         * ViewIds constants below.
         */
        public static final int cityselect_areas_header = com.baidu.searchbox.R.layout.cityselect_areas_header;
        public static final int cityselect_main = com.baidu.searchbox.R.layout.cityselect_main;
        public static final int cityselect_select_city_left = com.baidu.searchbox.R.layout.cityselect_select_city_left;
        public static final int home_view_daodianfu = com.baidu.searchbox.R.layout.home_view_daodianfu;
        public static final int home_view_top10 = com.baidu.searchbox.R.layout.home_view_top10;
        public static final int home_view_top10_countdown = com.baidu.searchbox.R.layout.home_view_top10_countdown;
        public static final int home_view_top10_old = com.baidu.searchbox.R.layout.home_view_top10_old;
        public static final int layout_user_block = com.baidu.searchbox.R.layout.layout_user_block;
        public static final int view_more = com.baidu.searchbox.R.layout.view_more;
    }

    /** String resources. */
    public static final class StringIds {
        /**
         * String ids are resolved with getString, which returns the text for the current locale;
         * the int itself is not the text.
         */
        public static final int city_current_tip = com.baidu.searchbox.R.string.city_current_tip;
        public static final int city_loc_fail = com.baidu.searchbox.R.string.city_loc_fail;
        public static final int city_loc_loading = com.baidu.searchbox.R.string.city_loc_loading;
        public static final int city_open_cancel = com.baidu.searchbox.R.string.city_open_cancel;
        public static final int city_open_confirm = com.baidu.searchbox.R.string.city_open_confirm;
        public static final int city_open_content = com.baidu.searchbox.R.string.city_open_content;
        public static final int city_open_net = com.baidu.searchbox.R.string.city_open_net;
        public static final int city_title = com.baidu.searchbox.R.string.city_title;
        public static final int error_new_no_network = com.baidu.searchbox.R.string.error_new_no_network;
        public static final int home_top10_to_begin = com.baidu.searchbox.R.string.home_top10_to_begin;
        public static final int home_top10_to_end = com.baidu.searchbox.R.string.home_top10_to_end;
        public static final int loading = com.baidu.searchbox.R.string.loading;
        public static final int more = com.baidu.searchbox.R.string.more;
    }

    /** Id resources. */
    public static final class ViewIds {
        /**
         * View ids share one R.id namespace across all layouts, so the same id can tag views in
         * several layouts. A findViewById call returns the first match under the view it is called
         * on.
         */
        public static final int brand_tv = com.baidu.searchbox.R.id.brand_tv;
        public static final int city_head_layout = com.baidu.searchbox.R.id.city_head_layout;
        public static final int city_hot_grid = com.baidu.searchbox.R.id.city_hot_grid;
        public static final int city_last_grid = com.baidu.searchbox.R.id.city_last_grid;
        public static final int city_last_visit_layout = com.baidu.searchbox.R.id.city_last_visit_layout;
        public static final int city_loc_txt = com.baidu.searchbox.R.id.city_loc_txt;
        public static final int cityselect_loading_view = com.baidu.searchbox.R.id.cityselect_loading_view;
        public static final int current_price_tag_iv = com.baidu.searchbox.R.id.current_price_tag_iv;
        public static final int current_price_tv = com.baidu.searchbox.R.id.current_price_tv;
        /**
         * desc, dh_title, image, layout1, layout2, left_btn and title also appear in the
         * com.baidu.resources holder. They are read from the same R.id fields, so they carry the
         * same values in both.
         */
        public static final int desc = com.baidu.searchbox.R.id.desc;
        public static final int dh_title = com.baidu.searchbox.R.id.dh_title;
        public static final int home_top10_countdown = com.baidu.searchbox.R.id.home_top10_countdown;
        public static final int home_top10_countdown_container = com.baidu.searchbox.R.id.home_top10_countdown_container;
        public static final int home_top10_countdown_layout = com.baidu.searchbox.R.id.home_top10_countdown_layout;
        /**
         * The three shop ids are separate fields with no array form, so code that visits them in
         * turn must name each one.
         */
        public static final int home_top10_shop_1 = com.baidu.searchbox.R.id.home_top10_shop_1;
        public static final int home_top10_shop_2 = com.baidu.searchbox.R.id.home_top10_shop_2;
        public static final int home_top10_shop_3 = com.baidu.searchbox.R.id.home_top10_shop_3;
        public static final int home_top10_shop_before_price = com.baidu.searchbox.R.id.home_top10_shop_before_price;
        public static final int home_top10_shop_brand = com.baidu.searchbox.R.id.home_top10_shop_brand;
        public static final int home_top10_shop_icon = com.baidu.searchbox.R.id.home_top10_shop_icon;
        public static final int home_top10_shop_price = com.baidu.searchbox.R.id.home_top10_shop_price;
        public static final int home_top10_timer_hour = com.baidu.searchbox.R.id.home_top10_timer_hour;
        public static final int home_top10_timer_label = com.baidu.searchbox.R.id.home_top10_timer_label;
        public static final int home_top10_timer_minute = com.baidu.searchbox.R.id.home_top10_timer_minute;
        public static final int home_top10_timer_second = com.baidu.searchbox.R.id.home_top10_timer_second;
        public static final int home_top10_title_layout = com.baidu.searchbox.R.id.home_top10_title_layout;
        public static final int home_top10_vip = com.baidu.searchbox.R.id.home_top10_vip;
        public static final int image = com.baidu.searchbox.R.id.image;
        public static final int layout1 = com.baidu.searchbox.R.id.layout1;
        public static final int layout2 = com.baidu.searchbox.R.id.layout2;
        public static final int left_btn = com.baidu.searchbox.R.id.left_btn;
        public static final int located_progess = com.baidu.searchbox.R.id.located_progess;
        public static final int mListView = com.baidu.searchbox.R.id.mListView;
        public static final int picture_iv = com.baidu.searchbox.R.id.picture_iv;
        public static final int progress_bar = com.baidu.searchbox.R.id.progress_bar;
        public static final int search_edit = com.baidu.searchbox.R.id.search_edit;
        public static final int sub_title_tv = com.baidu.searchbox.R.id.sub_title_tv;
        public static final int title = com.baidu.searchbox.R.id.title;
        public static final int title_picture_iv = com.baidu.searchbox.R.id.title_picture_iv;
        public static final int txt_loading = com.baidu.searchbox.R.id.txt_loading;
        public static final int userblock_divider = com.baidu.searchbox.R.id.userblock_divider;
    }
}
