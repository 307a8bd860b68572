/*
 * Maps each abstract UI element to three resource ids, one per theme mode, and returns the id that
 * matches a given mode. A static initializer fills two lookup tables once, when the class loads:
 * one for drawables and one for colors. The two getters only read those tables. Callers pass a
 * mode from SearchFrameThemeModeManager; a null mode is replaced by the day/night result of its
 * resolveSystemMode, so a null mode never picks the skin variant. A UI type missing from the
 * queried table yields -1 instead of a resource id.
 */
package com.baidu.searchbox.frame.theme;

import com.baidu.searchbox.R;

import java.util.HashMap;

/**
 * 资源管理类
 * 使用方式：
 * step1：对需要在多模式下使用的资源放到 <code>SearchFrameResManager<code/>中，然后通过 {@link SearchFrameResManager#getDrawableRes}
 * 或 {@link SearchFrameResManager#getColorRes}获取。
 */
public final class SearchFrameResManager {

    /**
     * Holds the three variant ids for one UI element; the getters pick a field by mode, and
     * UNINIT_MODE or any other unlisted mode falls back to classicRes.
     */
    static class SkinResIds {
        public int classicRes;
        public int nightRes;
        public int skinRes;

        public SkinResIds(int classicRes, int nightRes, int skinRes) {
            this.classicRes = classicRes;
            this.nightRes = nightRes;
            this.skinRes = skinRes;
        }
    }

    public enum UIType {
        //框架顶部View
        TAB_TABS_BG,
        TAB_ITEM_BG,
        TAB_ITEM_HISTORY_ICON,
        TAB_ITEM_ZHIDA_ICON,
        TAB_ITEM_NEIGHBOR_ICON,
        TAB_ITEM_TITLE_COLOR
    }

    /**
     * Drawable and color ids live in separate tables, so each getter finds only the types in its
     * own table; for example, TAB_ITEM_TITLE_COLOR passed to getDrawableRes returns -1.
     */
    private static HashMap<UIType, SkinResIds> drawableResources = new HashMap<UIType, SkinResIds>();
    private static HashMap<UIType, SkinResIds> colorResources = new HashMap<UIType, SkinResIds>();

    static {

        //框架顶部View
        drawableResources.put(
                UIType.TAB_TABS_BG,
                new SkinResIds(R.drawable.search_tab_vertical_bg_classic,
                        R.drawable.search_tab_vertical_bg_night,
                        R.drawable.search_tab_vertical_bg_skin)
        );

        drawableResources.put(
                UIType.TAB_ITEM_BG,
                new SkinResIds(R.drawable.search_his_tab_selector,
                        R.drawable.search_his_tab_selector_nightmode,
                        R.drawable.search_his_tab_selector_skinmode)
        );

        drawableResources.put(
                UIType.TAB_ITEM_HISTORY_ICON,
                new SkinResIds(R.drawable.search_his_tab_history_selector,
                        R.drawable.search_his_tab_history_night_selector,
                        R.drawable.search_his_tab_history_skin_selector)
        );

        drawableResources.put(
                UIType.TAB_ITEM_ZHIDA_ICON,
                new SkinResIds(R.drawable.search_his_tab_zhida_selector,
                        R.drawable.search_his_tab_zhida_night_selector,
                        R.drawable.search_his_tab_zhida_skin_selector)
        );

        // The neighbor icon uses the same selector in all three modes, so its look does not change
        // with the theme.
        drawableResources.put(
                UIType.TAB_ITEM_NEIGHBOR_ICON,
                new SkinResIds(R.drawable.search_his_tab_neighbor_selector,
                        R.drawable.search_his_tab_neighbor_selector,
                        R.drawable.search_his_tab_neighbor_selector)
        );

        colorResources.put(
                UIType.TAB_ITEM_TITLE_COLOR,
                new SkinResIds(R.color.search_his_tab_text_color_selector,
                        R.color.search_his_tab_text_color_night_selector,
                        R.color.search_his_tab_text_color_skin_selector)
        );

    }

    /**
     * 获取Drawable资源Id
     * @param uiType 资源的抽象类型
     * @param themeMode 主题模式
     * @return 资源ID
     */
    public static int getDrawableRes(UIType uiType,
                                     SearchFrameThemeModeManager.SearchFrameThemeMode themeMode) {
        // A null mode resolves only to NIGHT_MODE or CLASSIC_MODE, from the WebView night setting;
        // the mode cached by getThemeMode is not consulted.
        if (themeMode == null) {
            themeMode = SearchFrameThemeModeManager.resolveSystemMode();
        }
        // -1 marks a type with no drawable entry, so callers must check for it before using the
        // result as an id.
        int res = -1;
        SkinResIds skinRes = drawableResources.get(uiType);
        if (skinRes != null) {
            switch (themeMode) {
                case CLASSIC_MODE:
                    res = skinRes.classicRes;
                    break;
                case NIGHT_MODE:
                    res = skinRes.nightRes;
                    break;
                case SKIN_MODE:
                    res = skinRes.skinRes;
                    break;
                // UNINIT_MODE lands here, so an uninitialised mode shows the classic variant.
                default:
                    res = skinRes.classicRes;
                    break;
            }
        }
        return res;
    }

    /**
     * 获取Color资源Id
     * @param uiType 资源的抽象类型
     * @param themeMode 主题模式
     * @return 资源ID
     */
    public static int getColorRes(UIType uiType,
                                  SearchFrameThemeModeManager.SearchFrameThemeMode themeMode) {
        // Works like getDrawableRes but reads the color table; for example, (TAB_ITEM_TITLE_COLOR,
        // NIGHT_MODE) gives search_his_tab_text_color_night_selector, while any drawable-only type
        // gives -1.
        int res = -1;
        if (themeMode == null) {
            themeMode = SearchFrameThemeModeManager.resolveSystemMode();
        }
        SkinResIds skinRes = colorResources.get(uiType);
        if (skinRes != null) {
            switch (themeMode) {
                case CLASSIC_MODE:
                    res = skinRes.classicRes;
                    break;
                case NIGHT_MODE:
                    res = skinRes.nightRes;
                    break;
                case SKIN_MODE:
                    res = skinRes.skinRes;
                    break;
                default:
                    res = skinRes.classicRes;
                    break;
            }
        }
        return res;
    }

}
