/*
 * Integer constants named after string resources, grouped under StringIds, for the share code to
 * use as fixed ids.
 */
package com.baidu.searchbox.share2;

public final class ResourceIds {
    public static final class StringIds {
        public static final int action_title_center_title = 2131230906;
        public static final int action_title_right_btn_share = 2131230907;
        public static final int app_name = 2131230738;
        public static final int btn_ding_manager_title_bar_cancel = 2131231238;
        public static final int poetize_share_failed = 2131232504;
        public static final int poetize_share_success = 2131232505;
        public static final int screenshot_share_content3_new = 2131232734;
        public static final int selector_model_classical = 2131232773;
        public static final int selector_model_original = 2131232774;
        public static final int share_hint_txt_000 = 2131232801;
        public static final int share_hint_txt_001 = 2131232802;
        public static final int share_hint_txt_002 = 2131232803;
        public static final int share_hint_txt_003 = 2131232804;
        public static final int share_hint_txt_004 = 2131232805;
        public static final int share_hint_txt_005 = 2131232806;
        public static final int share_hint_txt_006 = 2131232807;
        public static final int share_hint_txt_007 = 2131232808;
        public static final int share_hint_txt_008 = 2131232809;
        public static final int share_hint_txt_009 = 2131232810;
        public static final int social_share_title = 2131232863;
        /**
         * Assigned in the static block rather than at its declaration, so it is not a compile-time
         * constant: other classes read it when the class initializes instead of inlining the
         * number, and it cannot serve as a switch case label.
         */
        public static final int title_format;

        static {
            title_format = 2131232976;
        }
    }
}
