/*
 * Maps resource names to fixed int identifiers, grouped by resource kind into nested static
 * classes, so code can name a dimension, view id, color, layout, drawable or string by field.
 * Every value is a compile-time constant literal, so javac copies it into each class that reads
 * it. Changing a value here does not reach already-compiled callers until they are rebuilt. The
 * numbers must equal the identifiers in the resource table the app actually ships, or lookups
 * resolve to a different resource or fail.
 */
package com.baidu.voicesearch.middleware;

/**
 * App resource Id template class for reference.
 */
public final class MiddlewareR {
    /**
     * Dimension identifiers; field order carries no meaning and the values are not contiguous, as
     * the last three fields show.
     */
    public static final class DimenRes {
        public static final int voicesearch_middleware_mic_view_cancel_distance = 0x7f090528;
        public static final int voicesearch_middleware_voice_button_height = 0x7f090529;
        public static final int voicesearch_middleware_voice_icon_height = 0x7f09052a;
        public static final int voicesearch_middleware_voice_icon_width = 0x7f09052b;
        public static final int voicesearch_middleware_voice_toast_height = 0x7f09052c;
        public static final int voicesearch_middleware_voice_toast_padding_left = 0x7f09052d;
        public static final int voicesearch_middleware_voice_toast_padding_right = 0x7f09052e;
        public static final int voicesearch_middleware_voice_toast_text_size = 0x7f09052f;
        public static final int mms_voice_voice_button_margin_left_middle = 0x7f0903d5;
        public static final int mms_voice_voice_button_min_width_middle = 0x7f0903d8;
        public static final int mms_voice_result_page_gap_width_middle = 0x7f09003f;


    }

    /**
     * View identifiers; a lookup by one of these finds a view only if the inflated layout gave
     * that view the same id.
     */
    public static final class IdRes {
        public static final int voicesearch_middleware_voice_tv_toast = 0x7f10152e;
        public static final int iv_btn_view_mic = 0x7f1011a6;
        public static final int tv_btn_view = 0x7f1011a7;
        public static final int iv_icon = 0x7f101531;
        public static final int fl_gif_container = 0x7f10116a;
        public static final int voicesearch_middleware_toast_bottom_iv = 0x7f10152d;
        public static final int rl_btn_view = 0x7f1011a5;
        public static final int rl_btn_inner_container = 0x7f10152f;
        public static final int rl_btn_icon_view = 0x7f101530;
    }

    /**
     * Color identifiers, with one day entry and one night entry each for the button text and for
     * the toast text.
     */
    public static final class ColorRes {
        public static final int voicesearch_middleware_micview_button_text_color = 0x7f0d035a;
        public static final int voicesearch_middleware_toast_text_color = 0x7f0d035d;
        public static final int voicesearch_middleware_night_toast_text_color = 0x7f0d035c;
        public static final int voicesearch_middleware_night_micview_button_text_color = 0x7f0d035b;

    }

    /**
     * Layout identifiers for the icon view, the button and the toast view.
     */
    public static final class LayoutRes {
        public static final int voicesearch_middleware_voice_icon_view = 0x7f0302ec;
        public static final int voicesearch_middleware_voice_button = 0x7f0302eb;
        public static final int voicesearch_middleware_toast_view = 0x7f0302ea;
    }

    /**
     * Drawable identifiers; most day images have a counterpart whose field name contains night,
     * and nothing in this class chooses between the two.
     */
    public static final class DrawableRes {
        public static final int voicesearch_middleware_voice_mic_normal = 0x7f0209fb;
        public static final int voicesearch_middleware_night_voice_mic_normal = 0x7f0209f4;
        public static final int voicesearch_middleware_night_voice_mic_pressed = 0x7f0209f5;
        public static final int voicesearch_middleware_mic_view_button_view_pressed = 0x7f0209ec;
        public static final int voicesearch_middleware_mic_view_button_view_normal = 0x7f0209eb;
        public static final int voicesearch_middleware_night_voice_bluetooth_normal = 0x7f0209f2;
        public static final int voicesearch_middleware_voice_bluetooth_pressed = 0x7f0209f9;
        public static final int voicesearch_middleware_voice_btn_mask_shape = 0x7f0209fa;
        public static final int voicesearch_middleware_night_mic_view_button_view_normal = 0x7f0209ee;
        public static final int voicesearch_middleware_night_mic_view_button_view_pressed = 0x7f0209ef;
        public static final int voicesearch_middleware_night_voice_bluetooth_pressed = 0x7f0209f3;
        public static final int voicesearch_middleware_night_input_box_voice_icon_normal = 0x7f0209ed;
        public static final int voicesearch_middleware_night_toast = 0x7f0209f0;
        public static final int voicesearch_middleware_night_toast_bottom = 0x7f0209f1;
        public static final int voicesearch_middleware_toast = 0x7f0209f6;
        public static final int voicesearch_middleware_toast_bottom = 0x7f0209f7;
        public static final int voicesearch_middleware_voice_bluetooth_normal = 0x7f0209f8;
        public static final int voicesearch_middleware_input_box_voice_icon_normal = 0x7f0209ea;
    }

    /**
     * String resource identifier template class.
     */
    public static final class StringRes {
        /**
         * String identifier; like the two documented fields below, it is a plain int that becomes
         * text only when passed to a resource lookup.
         */
        public static final int voicesearch_middleware_button_text = 0x7f080988;
        /**
         * APP 名称
         */
        public static final int voicesearch_middleware_app_name = 0x7f080987;
        /**
         * Toast 内容
         */
        public static final int voicesearch_middleware_homepage_toast_content = 0x7f080989;
    }
}
