/*
 * Collects ids of colors, drawables, layouts, a raw file, strings and views from the app's
 * generated R class into nested holders sorted by resource kind. Callers read a field such as
 * ResourceIds.LayoutIds.fragment_base in place of touching R directly. Drawables are split across
 * DrawableIds, DrawableIds2 and ImageIds. All three read R.drawable, so which holder a drawable
 * sits in does not change its value. No member holds state, and a missing R field under any name
 * here stops compilation.
 */
package com.baidu.resources;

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

    /** Color resources. */
    public static final class ColorIds {
        /**
         * A color id: the color value itself comes from Resources.getColor or a Context, which
         * picks it for the current configuration.
         */
        public static final int groupon_score = com.baidu.searchbox.R.color.groupon_score;
    }

    /** Drawable resources. */
    public static final class DrawableIds {
        /**
         * Reads R.drawable like the entries in DrawableIds2 and ImageIds; the split holders draw
         * from one id space.
         */
        public static final int component_tip_loading = com.baidu.searchbox.R.drawable.component_tip_loading;
    }

    /** Drawable resources. */
    public static final class DrawableIds2 {
        public static final int banner_cycle_shape_n = com.baidu.searchbox.R.drawable.banner_cycle_shape_n;
        public static final int banner_cycle_shape_s = com.baidu.searchbox.R.drawable.banner_cycle_shape_s;
        public static final int ic_empty_text = com.baidu.searchbox.R.drawable.ic_empty_text;
        public static final int new_tip_net_error = com.baidu.searchbox.R.drawable.new_tip_net_error;
        public static final int tuan_detail_xiangqing_mianyuyue_icon = com.baidu.searchbox.R.drawable.tuan_detail_xiangqing_mianyuyue_icon;
        public static final int tuan_detail_yijieshu_icon = com.baidu.searchbox.R.drawable.tuan_detail_yijieshu_icon;
        public static final int tuan_detail_yimaiguang_icon = com.baidu.searchbox.R.drawable.tuan_detail_yimaiguang_icon;
    }

    /** Drawable resources. */
    public static final class ImageIds {
        /**
         * tip_net_error here and new_tip_net_error in DrawableIds2 are distinct R.drawable fields
         * and so distinct ids.
         */
        public static final int tip_net_error = com.baidu.searchbox.R.drawable.tip_net_error;
    }

    /** Layout resources. */
    public static final class LayoutIds {
        /**
         * Layout ids name files to inflate; views inside them are reached through the ViewIds
         * constants.
         */
        public static final int fragment_base = com.baidu.searchbox.R.layout.fragment_base;
        public static final int groupon_button_layout = com.baidu.searchbox.R.layout.groupon_button_layout;
        public static final int groupon_list_item = com.baidu.searchbox.R.layout.groupon_list_item;
        public static final int groupon_none_item = com.baidu.searchbox.R.layout.groupon_none_item;
        public static final int home_activitys_view = com.baidu.searchbox.R.layout.home_activitys_view;
    }

    /** Raw resources. */
    public static final class RawIds {
        /**
         * A raw resource id. Its bytes are read through Resources.openRawResource, which returns
         * an InputStream the caller must close.
         */
        public static final int city = com.baidu.searchbox.R.raw.city;
    }

    /** String resources. */
    public static final class StringIds {
        /**
         * String ids resolve through getString for the current locale; the int is not the text.
         */
        public static final int advertisement = com.baidu.searchbox.R.string.advertisement;
        public static final int error_get_data = com.baidu.searchbox.R.string.error_get_data;
        /**
         * error_no_data also appears in the com.baidu.resource holder and is read from the same
         * R.string field, so both hold the same id.
         */
        public static final int error_no_data = com.baidu.searchbox.R.string.error_no_data;
        public static final int error_no_network = com.baidu.searchbox.R.string.error_no_network;
        public static final int groupon_fresh_order = com.baidu.searchbox.R.string.groupon_fresh_order;
        public static final int groupon_freshtoday_order = com.baidu.searchbox.R.string.groupon_freshtoday_order;
        public static final int groupon_sale_format = com.baidu.searchbox.R.string.groupon_sale_format;
        public static final int no_deal = com.baidu.searchbox.R.string.no_deal;
    }

    /** Id resources. */
    public static final class ViewIds {
        /**
         * View ids come from one shared R.id namespace, so one id may tag views in several
         * layouts. A findViewById call returns the first match under the view it is called on.
         */
        public static final int ad_tv = com.baidu.searchbox.R.id.ad_tv;
        public static final int adv_reason = com.baidu.searchbox.R.id.adv_reason;
        public static final int arrow_icon = com.baidu.searchbox.R.id.arrow_icon;
        public static final int btn_right_tv = com.baidu.searchbox.R.id.btn_right_tv;
        public static final int close_btn = com.baidu.searchbox.R.id.close_btn;
        /**
         * desc, dh_title, image, layout1, layout2, left_btn and title also appear in the
         * com.baidu.res holder and carry the same R.id values there.
         */
        public static final int desc = com.baidu.searchbox.R.id.desc;
        public static final int dh_title = com.baidu.searchbox.R.id.dh_title;
        public static final int divider = com.baidu.searchbox.R.id.divider;
        /**
         * divider1 to divider3, layout1 to layout4 and first_view to four_view are separate fields
         * with no array form, so code visiting them in turn must name each one.
         */
        public static final int divider1 = com.baidu.searchbox.R.id.divider1;
        public static final int divider2 = com.baidu.searchbox.R.id.divider2;
        public static final int divider3 = com.baidu.searchbox.R.id.divider3;
        public static final int first_view = com.baidu.searchbox.R.id.first_view;
        public static final int four_view = com.baidu.searchbox.R.id.four_view;
        public static final int header_layout = com.baidu.searchbox.R.id.header_layout;
        public static final int icon = com.baidu.searchbox.R.id.icon;
        public static final int image = com.baidu.searchbox.R.id.image;
        public static final int layout1 = com.baidu.searchbox.R.id.layout1;
        public static final int layout2 = com.baidu.searchbox.R.id.layout2;
        public static final int layout3 = com.baidu.searchbox.R.id.layout3;
        public static final int layout4 = com.baidu.searchbox.R.id.layout4;
        public static final int layout_banner = com.baidu.searchbox.R.id.layout_banner;
        public static final int left_btn = com.baidu.searchbox.R.id.left_btn;
        public static final int loading_layout_error = com.baidu.searchbox.R.id.loading_layout_error;
        public static final int lowerright_coner_tv = com.baidu.searchbox.R.id.lowerright_coner_tv;
        public static final int page_tip_eventview = com.baidu.searchbox.R.id.page_tip_eventview;
        public static final int page_tip_eventview_error = com.baidu.searchbox.R.id.page_tip_eventview_error;
        public static final int page_tip_img = com.baidu.searchbox.R.id.page_tip_img;
        public static final int page_tip_sub_text = com.baidu.searchbox.R.id.page_tip_sub_text;
        public static final int page_tip_text = com.baidu.searchbox.R.id.page_tip_text;
        public static final int price = com.baidu.searchbox.R.id.price;
        public static final int price_before = com.baidu.searchbox.R.id.price_before;
        public static final int recommend_groupon = com.baidu.searchbox.R.id.recommend_groupon;
        public static final int second_view = com.baidu.searchbox.R.id.second_view;
        public static final int subtitle = com.baidu.searchbox.R.id.subtitle;
        public static final int tag = com.baidu.searchbox.R.id.tag;
        public static final int third_view = com.baidu.searchbox.R.id.third_view;
        public static final int tip_layout = com.baidu.searchbox.R.id.tip_layout;
        public static final int tip_page_normal = com.baidu.searchbox.R.id.tip_page_normal;
        public static final int title = com.baidu.searchbox.R.id.title;
        public static final int title_layout = com.baidu.searchbox.R.id.title_layout;
        public static final int title_right = com.baidu.searchbox.R.id.title_right;
        public static final int tuan_btn = com.baidu.searchbox.R.id.tuan_btn;
        public static final int upperleft_coner_img = com.baidu.searchbox.R.id.upperleft_coner_img;
        public static final int upperright_coner_tv = com.baidu.searchbox.R.id.upperright_coner_tv;
        public static final int viewGroup_points = com.baidu.searchbox.R.id.viewGroup_points;
        public static final int viewpager_banner = com.baidu.searchbox.R.id.viewpager_banner;
    }
}
