package com.baidu.resource;

/**
 * Resource ids of the local-services module by resource type, mapped to the app's own
 * resources of the same names.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /** Layout resources. */
    public static final class LayoutIds {
        public static final int recommend_grid_view_item = com.baidu.searchbox.R.layout.recommend_grid_view_item;
    }

    /** String resources. */
    public static final class StringIds {
        public static final int city_get_location = com.baidu.searchbox.R.string.city_get_location;
        public static final int city_open_cancel = com.baidu.searchbox.R.string.city_open_cancel;
        public static final int city_open_confirm = com.baidu.searchbox.R.string.city_open_confirm;
        public static final int error_no_data = com.baidu.searchbox.R.string.error_no_data;
        public static final int open_location = com.baidu.searchbox.R.string.open_location;
    }
}
