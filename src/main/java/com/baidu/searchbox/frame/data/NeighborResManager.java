/*
 * Two static tables, filled once at class load, pair each UI element with a day and a night
 * resource id: one table for drawables and one for colors. Each UIType appears in only one table.
 * getResId returns a raw drawable id, or -1 when the type is not in the drawable table.
 * getResColor resolves the chosen id to an actual color value, or 0 when the type is not in the
 * color table.
 */
package com.baidu.searchbox.frame.data;

import android.content.Context;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

import java.util.HashMap;

/**
 * Maps UI elements to day and night resource ids. The choice follows WebkitKernelPlugin.isNightMode.
 */
public final class NeighborResManager {
    private static HashMap<UIType, ResPair> iconResMap = new HashMap<>();
    private static HashMap<UIType, ResPair> colorResMap = new HashMap<>();

    /**
     * One entry per UI element; the day or night id is picked at lookup time, not stored per mode.
     */
    static class ResPair {
        public int dayResId;
        public int nightResId;

        public ResPair(int dayRes, int nightRes) {
            this.dayResId = dayRes;
            this.nightResId = nightRes;
        }
    }

    public enum UIType {
        ITEM_BG,
        TAB_ITEM_BG,
        TAB_BAR_BG,
        SEARCHBOX_BG,
        ITEM_TEXT_COLOR,
        EMPTY_TEXT_COLOR,
        GRID_DIVIDER_COLOR,
        TAB_VIEW_BG_COLOR
    }

    static {
        iconResMap.put(UIType.ITEM_BG, new ResPair(R.drawable.search_view_selector, R.drawable.search_view_selector_nightmode));
        iconResMap.put(UIType.TAB_ITEM_BG, new ResPair(R.drawable.search_his_tab_selector, R.drawable.search_his_tab_selector_nightmode));
        iconResMap.put(UIType.SEARCHBOX_BG, new ResPair(R.drawable.sug_searchbox_bg, R.drawable.sug_searchbox_bg_night_mode));
        iconResMap.put(UIType.TAB_BAR_BG, new ResPair(R.drawable.sug_tab_bg, R.drawable.sug_tab_bg_nightmode));
        colorResMap.put(UIType.ITEM_TEXT_COLOR, new ResPair(R.color.search_grid_item_text_color, R.color.search_grid_item_text_color_nightmode));
        colorResMap.put(UIType.EMPTY_TEXT_COLOR, new ResPair(R.color.search_neighbor_empty_text_color, R.color.search_neighbor_empty_text_color_nightmode));
        colorResMap.put(UIType.GRID_DIVIDER_COLOR, new ResPair(R.color.search_grid_view_divider_color, R.color.search_grid_view_divider_color_nightmode));
        colorResMap.put(UIType.TAB_VIEW_BG_COLOR, new ResPair(R.color.search_tab_host_bg_color, R.color.search_tab_host_bg_color_nightmode));
    }

    /**
     * Only the four drawable types are found here; asking for a color type such as ITEM_TEXT_COLOR
     * returns -1.
     */
    public static int getResId(Context context, UIType type) {
        ResPair pair = iconResMap.get(type);
        if (pair != null) {
            return isNightMode(context) ? pair.nightResId : pair.dayResId;
        }
        return -1;
    }

    public static int getResColor(Context context, UIType type) {
        int resId;
        ResPair pair = colorResMap.get(type);
        if (pair != null) {
            resId = isNightMode(context) ? pair.nightResId : pair.dayResId;
        } else {
            resId = -1;
        }
        // Example: GRID_DIVIDER_COLOR in night mode picks the night id and returns the resolved
        // color. ITEM_BG is not in the color table, so resId stays -1 and the result is 0, not a
        // resource lookup.
        return resId != -1 ? context.getResources().getColor(resId) : 0;
    }

    public static boolean isNightMode(Context context) {
        return WebkitKernelPlugin.isNightMode(context);
    }
}
