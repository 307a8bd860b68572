package com.baidu.megapp.ma;

/**
 * Stand-in for the plugin host's description of the bottom toolbar a plugin page wants: the
 * toolbar and menu styles and the plugin's listeners for its buttons.
 */
public class MABottomToolBar {

    /** Toolbar styles: none, the news style, or the landing page of an immersive ad. */
    public enum CommonToolBarType {
        TOOL_BAR_STYLE_NO,
        TOOL_BAR_STYLE_NS,
        TOOL_BAR_STYLE_AD_IMMERSIVE_LANDING_PAGE
    }

    /** Menu styles: the news menu for native or web pages, or that of an immersive ad page. */
    public enum CommonMenuType {
        MENU_STYLE_NO,
        MENU_STYLE_NS_NA,
        MENU_STYLE_NS_H5,
        MENU_STYLE_AD_IMMERSIVE_LANDING_PAGE
    }

    /** The plugin hears the toolbar's back button. */
    public interface OnCommonToolBarClickListener {
        void onBackClick();
    }

    /** The plugin hears the menu's share and refresh items. */
    public interface OnCommonToolMenuClickListener {
        void onShareClick();

        void onRefreshClick();
    }

    private final CommonToolBarType mToolBarStyle;
    private final CommonMenuType mToolBarMenuStyle;
    private final OnCommonToolBarClickListener mOnToolBarClickListener;
    private final OnCommonToolMenuClickListener mOnCommonToolMenuClickListener;

    public MABottomToolBar(CommonToolBarType toolBarStyle, CommonMenuType menuStyle,
                           OnCommonToolBarClickListener toolBarClickListener,
                           OnCommonToolMenuClickListener menuClickListener) {
        mToolBarStyle = toolBarStyle;
        mToolBarMenuStyle = menuStyle;
        mOnToolBarClickListener = toolBarClickListener;
        mOnCommonToolMenuClickListener = menuClickListener;
    }

    public CommonToolBarType getToolBarStyle() {
        return mToolBarStyle;
    }

    public CommonMenuType getToolBarMenuStyle() {
        return mToolBarMenuStyle;
    }

    public OnCommonToolBarClickListener getOnToolBarClickListener() {
        return mOnToolBarClickListener;
    }

    public OnCommonToolMenuClickListener getOnCommonToolMenuClickListener() {
        return mOnCommonToolMenuClickListener;
    }
}
