/*
 * Groups the base UI's resource ids into nested holder classes by resource type, so callers reach
 * them under one class rather than through the app's R. Each field copies the value of the R field
 * of the same name when the class loads, so the two agree at run time, and a renamed or removed
 * resource breaks this class at build time. Some types appear twice. The capitalized holders and
 * the lowercase id, layout and styleable holders list different resources, and Ids nests one more
 * DrawableResources.
 */
package com.baidu.searchbox.common.res;

import com.baidu.searchbox.R;

/**
 * The base UI's resource ids (action bar, dialogs, pull-to-refresh, wheel, edge effect) by
 * resource type. Each one is the app's own resource of the same name.
 */
public final class CommonResources {

    /**
     * The private constructor keeps the holder from being created; only its static fields are
     * read.
     */
    private CommonResources() {
    }

    /** Color resources. */
    public static final class ColorResources {
        /**
         * These are color resource ids, not color values; a caller resolves one through Resources
         * or a context to get the ARGB int.
         */
        public static final int black = R.color.black;
        public static final int dialog_gray = R.color.dialog_gray;
        public static final int dialog_gray_line = R.color.dialog_gray_line;
        public static final int dialog_night_text = R.color.dialog_night_text;
        public static final int dialog_title_text_color = R.color.dialog_title_text_color;
        public static final int white = R.color.white;
    }

    /** Dimen resources. */
    public static final class DimenResources {
        /**
         * Dimension ids; resolving one through Resources gives a size in pixels for the current
         * display density.
         */
        public static final int actionbar_menu_right_padding = R.dimen.actionbar_menu_right_padding;
        public static final int actionbar_menu_top_padding = R.dimen.actionbar_menu_top_padding;
        public static final int picture_pull_to_refresh_height_height = R.dimen.picture_pull_to_refresh_height_height;
    }

    /** Drawable resources. */
    public static final class DrawableResources {
        /**
         * Each is the id of a drawable of the same name in R; turning it into a Drawable needs a
         * context or Resources.
         */
        public static final int action_bar_black_menu_normal = R.drawable.action_bar_black_menu_normal;
        public static final int action_bar_eidtor_background = R.drawable.action_bar_eidtor_background;
        public static final int action_bar_menu_normal = R.drawable.action_bar_menu_normal;
        public static final int alertdialog_button_day_bg_all_selector = R.drawable.alertdialog_button_day_bg_all_selector;
        public static final int alertdialog_button_night_bg_all_selector = R.drawable.alertdialog_button_night_bg_all_selector;
        public static final int back_black = R.drawable.back_black;
        public static final int back_white = R.drawable.back_white;
        public static final int bd_wheel_val = R.drawable.bd_wheel_val;
        public static final int default_ptr_rotate = R.drawable.default_ptr_rotate;
        public static final int download_header_bg = R.drawable.download_header_bg;
        public static final int download_titlebar_txtbtn_bg_selector = R.drawable.download_titlebar_txtbtn_bg_selector;
        public static final int overscroll_edge = R.drawable.overscroll_edge;
        public static final int overscroll_glow = R.drawable.overscroll_glow;
        public static final int titlebar_zones_bg_selector = R.drawable.titlebar_zones_bg_selector;
    }

    /** Id resources. */
    public static final class IdResources {
        /**
         * View ids for findViewById; a lookup searches only the view tree it is called on, so one
         * id can match views in several inflated layouts.
         */
        public static final int content_progress_bar = R.id.content_progress_bar;
        public static final int content_text = R.id.content_text;
        public static final int left_second_view = R.id.left_second_view;
        public static final int list_btn_dialog_content = R.id.list_btn_dialog_content;
        public static final int list_btn_dialog_listview = R.id.list_btn_dialog_listview;
        public static final int list_btn_divider = R.id.list_btn_divider;
        public static final int new_tip_img = R.id.new_tip_img;
        public static final int pull_to_refresh_header_arrow = R.id.pull_to_refresh_header_arrow;
        public static final int pull_to_refresh_header_content = R.id.pull_to_refresh_header_content;
        public static final int pull_to_refresh_header_hint_textview = R.id.pull_to_refresh_header_hint_textview;
        public static final int pull_to_refresh_header_time = R.id.pull_to_refresh_header_time;
        public static final int pull_to_refresh_last_update_time_text = R.id.pull_to_refresh_last_update_time_text;
        public static final int subtitle_text_center = R.id.subtitle_text_center;
        public static final int title_text = R.id.title_text;
        public static final int title_text_center = R.id.title_text_center;
        public static final int titlebar_left_zones = R.id.titlebar_left_zones;
        public static final int titlebar_right_imgzone1 = R.id.titlebar_right_imgzone1;
        public static final int titlebar_right_imgzone1_img = R.id.titlebar_right_imgzone1_img;
        public static final int titlebar_right_imgzone2 = R.id.titlebar_right_imgzone2;
        public static final int titlebar_right_imgzone2_img = R.id.titlebar_right_imgzone2_img;
        public static final int titlebar_right_imgzone2_notify = R.id.titlebar_right_imgzone2_notify;
        public static final int titlebar_right_menu = R.id.titlebar_right_menu;
        public static final int titlebar_right_menu_img = R.id.titlebar_right_menu_img;
        public static final int titlebar_right_txtzone1 = R.id.titlebar_right_txtzone1;
        public static final int titlebar_right_txtzone1_progress = R.id.titlebar_right_txtzone1_progress;
        public static final int titlebar_right_txtzone1_txt = R.id.titlebar_right_txtzone1_txt;
        public static final int titlebar_right_txtzone2 = R.id.titlebar_right_txtzone2;
        public static final int titlebar_right_txtzone2_txt = R.id.titlebar_right_txtzone2_txt;
        public static final int titlebar_right_zones = R.id.titlebar_right_zones;
    }

    /** Layout resources. */
    public static final class LayoutResources {
        /**
         * Layout ids, passed to a LayoutInflater or setContentView to build the view tree.
         */
        public static final int action_bar = R.layout.action_bar;
        public static final int list_btn_dialog_btn_item_view = R.layout.list_btn_dialog_btn_item_view;
        public static final int list_btn_dialog_content_view = R.layout.list_btn_dialog_content_view;
        public static final int progress_bar_dialog_content_layout = R.layout.progress_bar_dialog_content_layout;
        public static final int pull_to_refresh_header2 = R.layout.pull_to_refresh_header2;
    }

    /** String resources. */
    public static final class StringResources {
        /**
         * String ids; resolving one through a context gives the text for the device's current
         * locale.
         */
        public static final int pull_to_refresh_header_hint_go_home = R.string.pull_to_refresh_header_hint_go_home;
        public static final int pull_to_refresh_header_hint_loading = R.string.pull_to_refresh_header_hint_loading;
        public static final int pull_to_refresh_header_hint_normal = R.string.pull_to_refresh_header_hint_normal;
        public static final int pull_to_refresh_header_hint_ready = R.string.pull_to_refresh_header_hint_ready;
    }

    /** Style resources. */
    public static final class StyleResources {
        /**
         * A style id; it is a resource reference, used where an API takes a theme or style id.
         */
        public static final int NoTitleDialog = R.style.NoTitleDialog;
    }

    /** Styleable resources. */
    public static final class StyleableResources {
        /**
         * The styleable array holds BdActionBar's attribute ids in a fixed order. It is passed to
         * obtainStyledAttributes, and the TypedArray that comes back is read with the index
         * constants below.
         */
        public static final int[] BdActionBar = R.styleable.BdActionBar;
        /**
         * Each BdActionBar_ constant is a position in the BdActionBar array, not an attribute id;
         * using it on a TypedArray built from another styleable array reads a different attribute.
         */
        public static final int BdActionBar_rightImgZone1ImageSrc = R.styleable.BdActionBar_rightImgZone1ImageSrc;
        public static final int BdActionBar_rightImgZone1Visibility = R.styleable.BdActionBar_rightImgZone1Visibility;
        public static final int BdActionBar_rightImgZone2ImageSrc = R.styleable.BdActionBar_rightImgZone2ImageSrc;
        public static final int BdActionBar_rightImgZone2Visibility = R.styleable.BdActionBar_rightImgZone2Visibility;
        public static final int BdActionBar_rightTxtZone1Text = R.styleable.BdActionBar_rightTxtZone1Text;
        public static final int BdActionBar_rightTxtZone1TxtColor = R.styleable.BdActionBar_rightTxtZone1TxtColor;
        public static final int BdActionBar_rightTxtZone1TxtShadowColor = R.styleable.BdActionBar_rightTxtZone1TxtShadowColor;
        public static final int BdActionBar_rightTxtZone1TxtShadowDx = R.styleable.BdActionBar_rightTxtZone1TxtShadowDx;
        public static final int BdActionBar_rightTxtZone1TxtShadowDy = R.styleable.BdActionBar_rightTxtZone1TxtShadowDy;
        public static final int BdActionBar_rightTxtZone1TxtShadowRadius = R.styleable.BdActionBar_rightTxtZone1TxtShadowRadius;
        public static final int BdActionBar_rightTxtZone1TxtSize = R.styleable.BdActionBar_rightTxtZone1TxtSize;
        public static final int BdActionBar_rightTxtZone1Visibility = R.styleable.BdActionBar_rightTxtZone1Visibility;
        public static final int BdActionBar_rightTxtZone2Text = R.styleable.BdActionBar_rightTxtZone2Text;
        public static final int BdActionBar_rightTxtZone2Visibility = R.styleable.BdActionBar_rightTxtZone2Visibility;
        public static final int BdActionBar_rightZonesVisibility = R.styleable.BdActionBar_rightZonesVisibility;
        public static final int BdActionBar_titleAlignment = R.styleable.BdActionBar_titleAlignment;
        public static final int BdActionBar_titleColor = R.styleable.BdActionBar_titleColor;
        public static final int BdActionBar_titleText = R.styleable.BdActionBar_titleText;
        public static final int BdActionBar_titleTxtShadowColor = R.styleable.BdActionBar_titleTxtShadowColor;
        public static final int BdActionBar_titleTxtShadowDx = R.styleable.BdActionBar_titleTxtShadowDx;
        public static final int BdActionBar_titleTxtShadowDy = R.styleable.BdActionBar_titleTxtShadowDy;
        public static final int BdActionBar_titleTxtShadowRadius = R.styleable.BdActionBar_titleTxtShadowRadius;
    }

    /** Id resources. */
    public static final class id {
        /**
         * The lowercase holders id, layout and styleable follow the names of R's own nested
         * classes, so a reference such as CommonResources.id.message has the same shape as
         * R.id.message.
         */
        public static final int message = R.id.message;
    }

    /** Layout resources. */
    public static final class layout {
        /**
         * Layout ids of the same kind as LayoutResources, kept in the lowercase holder.
         */
        public static final int novel_loading_layout = R.layout.novel_loading_layout;
        public static final int search_box_network_error_view = R.layout.search_box_network_error_view;
    }

    /** Styleable resources. */
    public static final class styleable {
        /**
         * The same pairing as BdActionBar: the array goes to obtainStyledAttributes, and
         * BdMultiStateView_msv_errorView is its index in that array.
         */
        public static final int[] BdMultiStateView = R.styleable.BdMultiStateView;
        public static final int BdMultiStateView_msv_errorView = R.styleable.BdMultiStateView_msv_errorView;
    }

    /** Ids grouped once more by type, as some callers name them. */
    public static final class Ids {
        /** Drawable resources. */
        public static final class DrawableResources {
            /**
             * This field is reached as CommonResources.Ids.DrawableResources.img_stub. That nested
             * class is separate from the top-level DrawableResources, which does not hold
             * img_stub.
             */
            public static final int img_stub = R.drawable.img_stub;
        }
    }
}
