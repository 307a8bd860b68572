/*
 * Collects the shared keys and limits used by the settings pages: intent extra keys, group extras,
 * message payload keys and numeric limits. All fields are public static and not final, so any code
 * can reassign them at run time.
 */
package com.baidu.searchbox.push.set;

public class SettingConstants {

    public static class ActionKeys {
        public static String ACTION_TYPE = "actionType";
    }

    public static class ExtraKeys {
        public static String KEY_APPID = "key_appid";
        public static String KEY_BYTE_ICON = "key_byte_icon";
        public static String KEY_CHECK_MESSAGE = "key_check_message";
        public static String KEY_CONTACT_ID = "key_contactid";
        public static String KEY_DESCRIBE = "key_describe";
        public static String KEY_NAME = "key_name";
        public static String KEY_SHOW_CLEAR = "key_show_clear";
        public static String KEY_SITE_CATEGORY = "key_site_category";
        public static String KEY_TITLE = "key_title";
        /**
         * MsgSetActivity reads this key to choose the page, with values 0 to 5.
         */
        public static String KEY_TYPE = "key_type";
    }

    public static class GroupKeys {
        public static int MAX_MEMBERS = 4;

        public static class GroupExtraKeys {
            public static String GROUP_BUID = "group_buid";
            public static String GROUP_DEFAULT_MEMBER = "group_default_member";
            public static String GROUP_ID = "group_id";
            public static String GROUP_NAME = "group_name";
            public static String GROUP_NICK_NAME = "group_nick_name";
        }
    }

    public static class Limits {
        public static int LIMIT_LARGE = 300;
        public static int LIMIT_SMALL = 200;
    }

    public static class MsgKeys {
        public static String KEY_CONTENT = "content";
        public static String KEY_CURRENT_ID = "currentId";
        public static String KEY_MSG = "msg";
        public static String KEY_PATH = "path";
        /**
         * Its value is "type", while ExtraKeys.KEY_TYPE is "key_type", so the two keys are
         * distinct.
         */
        public static String KEY_TYPE = "type";
        public static String KEY_UID = "uid";
    }
}
