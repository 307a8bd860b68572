package com.baidu.res;

/**
 * Resource ids of the local-services module by resource type, mapped to the app's own
 * resources of the same names.
 */
public final class R {

    private R() {
    }

    /** Color resources. */
    public static final class ColorIds {
        public static final int home_hope_n_color = com.baidu.searchbox.R.color.home_hope_n_color;
        public static final int home_hope_s_color = com.baidu.searchbox.R.color.home_hope_s_color;
    }

    /** Drawable resources. */
    public static final class DrawableIds {
        public static final int bnsdk_slide_in_from_bottom = com.baidu.searchbox.R.anim.bnsdk_slide_in_from_bottom;
        public static final int bnsdk_slide_out_to_top = com.baidu.searchbox.R.anim.bnsdk_slide_out_to_top;
    }

    /** Drawable resources. */
    public static final class DrawableIds2 {
        public static final int banner_cycle_shape_n = com.baidu.searchbox.R.drawable.banner_cycle_shape_n;
        public static final int banner_cycle_shape_s = com.baidu.searchbox.R.drawable.banner_cycle_shape_s;
        public static final int cycle_shape_n = com.baidu.searchbox.R.drawable.cycle_shape_n;
        public static final int cycle_shape_s = com.baidu.searchbox.R.drawable.cycle_shape_s;
        public static final int hope_image_n = com.baidu.searchbox.R.drawable.hope_image_n;
        public static final int hope_image_s = com.baidu.searchbox.R.drawable.hope_image_s;
    }

    /** Layout resources. */
    public static final class LayoutIds {
        public static final int home_head_view = com.baidu.searchbox.R.layout.home_head_view;
        public static final int home_list_layout = com.baidu.searchbox.R.layout.home_list_layout;
        public static final int home_popwindow = com.baidu.searchbox.R.layout.home_popwindow;
    }

    /** String resources. */
    public static final class StringIds {
        public static final int city_notloc_cancel = com.baidu.searchbox.R.string.city_notloc_cancel;
        public static final int city_notloc_confirm = com.baidu.searchbox.R.string.city_notloc_confirm;
        public static final int city_notloc_title = com.baidu.searchbox.R.string.city_notloc_title;
        public static final int city_title = com.baidu.searchbox.R.string.city_title;
        public static final int home_hope_button_no = com.baidu.searchbox.R.string.home_hope_button_no;
        public static final int home_hope_button_yes = com.baidu.searchbox.R.string.home_hope_button_yes;
        public static final int home_hope_no = com.baidu.searchbox.R.string.home_hope_no;
        public static final int home_hope_yes = com.baidu.searchbox.R.string.home_hope_yes;
        public static final int tip_loading = com.baidu.searchbox.R.string.tip_loading;
    }

    /** Id resources. */
    public static final class ViewIds {
        public static final int activity_entertain = com.baidu.searchbox.R.id.activity_entertain;
        public static final int activity_food = com.baidu.searchbox.R.id.activity_food;
        public static final int activity_goodservice = com.baidu.searchbox.R.id.activity_goodservice;
        public static final int activity_group = com.baidu.searchbox.R.id.activity_group;
        public static final int catalog_viewGroup = com.baidu.searchbox.R.id.catalog_viewGroup;
        public static final int catalog_view_pager = com.baidu.searchbox.R.id.catalog_view_pager;
        public static final int deal_list_view = com.baidu.searchbox.R.id.deal_list_view;
        public static final int dh_title = com.baidu.searchbox.R.id.dh_title;
        public static final int groupon_title = com.baidu.searchbox.R.id.groupon_title;
        public static final int guess_like_divider = com.baidu.searchbox.R.id.guess_like_divider;
        public static final int guess_like_divider2 = com.baidu.searchbox.R.id.guess_like_divider2;
        public static final int hope_button = com.baidu.searchbox.R.id.hope_button;
        public static final int hope_image = com.baidu.searchbox.R.id.hope_image;
        public static final int hope_title = com.baidu.searchbox.R.id.hope_title;
        public static final int img_new_banner = com.baidu.searchbox.R.id.img_new_banner;
        public static final int layout_home_banner = com.baidu.searchbox.R.id.layout_home_banner;
        public static final int layout_home_catalog = com.baidu.searchbox.R.id.layout_home_catalog;
        public static final int layout_hope = com.baidu.searchbox.R.id.layout_hope;
        public static final int layout_news = com.baidu.searchbox.R.id.layout_news;
        public static final int loading_layout = com.baidu.searchbox.R.id.loading_layout;
        public static final int loading_layout_error = com.baidu.searchbox.R.id.loading_layout_error;
        public static final int loading_layout_parent = com.baidu.searchbox.R.id.loading_layout_parent;
        public static final int my_personal = com.baidu.searchbox.R.id.my_personal;
        public static final int new_top10_view = com.baidu.searchbox.R.id.new_top10_view;
        public static final int nuomi_news = com.baidu.searchbox.R.id.nuomi_news;
        public static final int page_tip_eventview = com.baidu.searchbox.R.id.page_tip_eventview;
        public static final int page_tip_eventview_error = com.baidu.searchbox.R.id.page_tip_eventview_error;
        public static final int page_tip_img = com.baidu.searchbox.R.id.page_tip_img;
        public static final int page_tip_img_error = com.baidu.searchbox.R.id.page_tip_img_error;
        public static final int page_tip_text = com.baidu.searchbox.R.id.page_tip_text;
        public static final int page_tip_text_error = com.baidu.searchbox.R.id.page_tip_text_error;
        public static final int popup_btn1 = com.baidu.searchbox.R.id.popup_btn1;
        public static final int popup_btn2 = com.baidu.searchbox.R.id.popup_btn2;
        public static final int popup_close = com.baidu.searchbox.R.id.popup_close;
        public static final int popup_picture = com.baidu.searchbox.R.id.popup_picture;
        public static final int popup_small_pic = com.baidu.searchbox.R.id.popup_small_pic;
        public static final int search_et = com.baidu.searchbox.R.id.search_et;
        public static final int user_block_view = com.baidu.searchbox.R.id.user_block_view;
        public static final int viewGroup = com.baidu.searchbox.R.id.viewGroup;
        public static final int view_pager = com.baidu.searchbox.R.id.view_pager;
    }

    /** Id resources. */
    public static final class id {
        public static final int bottom_view = com.baidu.searchbox.R.id.bottom_view;
        public static final int catalog_name = com.baidu.searchbox.R.id.catalog_name;
        public static final int divider = com.baidu.searchbox.R.id.divider;
        public static final int fifth_item = com.baidu.searchbox.R.id.fifth_item;
        public static final int first_item = com.baidu.searchbox.R.id.first_item;
        public static final int forth_item = com.baidu.searchbox.R.id.forth_item;
        public static final int icon = com.baidu.searchbox.R.id.icon;
        public static final int item_iconview = com.baidu.searchbox.R.id.item_iconview;
        public static final int item_imageview = com.baidu.searchbox.R.id.item_imageview;
        public static final int life_plus_person_center_img = com.baidu.searchbox.R.id.life_plus_person_center_img;
        public static final int life_plus_person_center_info = com.baidu.searchbox.R.id.life_plus_person_center_info;
        public static final int life_plus_person_center_name = com.baidu.searchbox.R.id.life_plus_person_center_name;
        public static final int order_list_view = com.baidu.searchbox.R.id.order_list_view;
        public static final int person_list_item_placeholder = com.baidu.searchbox.R.id.person_list_item_placeholder;
        public static final int second_item = com.baidu.searchbox.R.id.second_item;
        public static final int third_item = com.baidu.searchbox.R.id.third_item;
        public static final int title = com.baidu.searchbox.R.id.title;
        public static final int top_view = com.baidu.searchbox.R.id.top_view;
    }

    /** Layout resources. */
    public static final class layout {
        public static final int deal_grid_views = com.baidu.searchbox.R.layout.deal_grid_views;
        public static final int mine_order_item = com.baidu.searchbox.R.layout.mine_order_item;
        public static final int mine_order_layout = com.baidu.searchbox.R.layout.mine_order_layout;
        public static final int personal_head_view = com.baidu.searchbox.R.layout.personal_head_view;
    }

    /** String resources. */
    public static final class string {
        public static final int nuomi_perosal_page = com.baidu.searchbox.R.string.nuomi_perosal_page;
    }
}
