/*
 * Builds the host's common bottom toolbar and its popup menu for a plugin, using the styles and
 * click listeners in an MABottomToolBar description. getBottomToolBar maps the toolbar style and
 * menu style to numeric ids and prepares process state. It then creates a CommonToolBar and a
 * MenuPopup attached to the toolbar's menu view, and wires the plugin's listeners through adapter
 * objects that hold this callback. The created toolbar and menu are kept in fields. showBarMenu
 * and dismissBarMenu act on the menu from the most recent getBottomToolBar call and do nothing
 * before the first one.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.BrowserProcess;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.menu.CommonMenuView;
import com.baidu.browser.menu.MenuPopup;
import com.baidu.megapp.callback.BottomToolBarCallback;
import com.baidu.megapp.ma.MABottomToolBar;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;

public class BottomToolBarCallbackImpl extends BottomToolBarCallback implements NoProGuard {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "BotToolBarCallbackImpl";
    /**
     * Replaced on every getBottomToolBar call, and null until the first call that gets past the
     * null check.
     */
    protected CommonToolBar mToolBar = null;
    protected MenuPopup mToolBarMenu = null;

    @Override
    public View getBottomToolBar(Context context, MABottomToolBar maBottomToolBar) {
        if (maBottomToolBar == null) {
            if (DEBUG) {
                Log.d(TAG, "getBottomToolBar. maBottomToolBar is null.");
            }
            return null;
        }
        MABottomToolBar.CommonToolBarType toolbarStyle = maBottomToolBar.getToolBarStyle();
        MABottomToolBar.CommonMenuType toolbarMenuStyle = maBottomToolBar.getToolBarMenuStyle();
        MABottomToolBar.OnCommonToolBarClickListener onToolBarClickListener = maBottomToolBar.getOnToolBarClickListener();
        MABottomToolBar.OnCommonToolMenuClickListener onCommonToolMenuClickListener = maBottomToolBar.getOnCommonToolMenuClickListener();
        // Toolbar styles with no case here keep -1, the same value TOOL_BAR_STYLE_NO sets.
        int barId = -1;
        switch (toolbarStyle) {
            case TOOL_BAR_STYLE_NO:
                barId = -1;
                break;
            case TOOL_BAR_STYLE_NS:
                barId = 3;
                break;
            case TOOL_BAR_STYLE_AD_IMMERSIVE_LANDING_PAGE:
                barId = 9;
                break;
        }
        // Menu styles with no case here keep -1.
        int menuId = -1;
        switch (toolbarMenuStyle) {
            case MENU_STYLE_NS_NA:
                menuId = 5;
                break;
            case MENU_STYLE_NS_H5:
                menuId = 6;
                break;
            case MENU_STYLE_AD_IMMERSIVE_LANDING_PAGE:
                menuId = 9;
                break;
        }
        // Outside the main process, the browser component factory is registered only when none is
        // registered yet, so repeated calls do not replace an earlier factory.
        if (SearchBoxApp.isMainProcess()) {
            BrowserProcess.setMainProcess(true);
        } else {
            if (DEBUG) {
                Log.d(TAG, "getBottomToolBar in megapp process.");
            }
            BrowserProcess.setMainProcess(false);
            if (ComponentRegistry.registered == null) {
                ComponentRegistry.register(new BottomToolBarComponentFactory(this));
            }
        }
        // Uses the application context, not the passed context. The passed context is only read
        // below for its window flags.
        this.mToolBar = new CommonToolBar(SearchBoxApp.getAppContext(), barId);
        // The menu is anchored to the toolbar's menu view, so the toolbar must be created first.
        this.mToolBarMenu = new MenuPopup(SearchBoxApp.getAppContext(), this.mToolBar.getMenuView(), menuId);
        this.mToolBar.setItemClickListener(new BottomToolBarItemClickHandler(this, onToolBarClickListener));
        this.mToolBarMenu.setMenuItemClickListener(new BottomToolBarMenuClickAdapter(this, onCommonToolMenuClickListener));
        boolean statusBarShow = true;
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so a fullscreen activity makes the
        // menu lay out as if no status bar were shown. A null or non-activity context keeps the
        // default of true.
        if (context != null && (context instanceof Activity)) {
            WindowManager.LayoutParams attr = ((Activity) context).getWindow().getAttributes();
            if (attr != null && (attr.flags & 1024) == 1024) {
                if (DEBUG) {
                    Log.d(TAG, "statusBarShow = false");
                }
                statusBarShow = false;
            }
        }
        // Only a CommonMenuView receives the status bar setting; any other menu view is left
        // untouched.
        if (!(this.mToolBarMenu == null || this.mToolBarMenu.getMenuView() == null || !(this.mToolBarMenu.getMenuView() instanceof CommonMenuView))) {
            ((CommonMenuView) this.mToolBarMenu.getMenuView()).setStatusBarShow(statusBarShow);
        }
        if (DEBUG) {
            Log.d(TAG, "getBottomToolBar. mToolBar = " + this.mToolBar);
        }
        return this.mToolBar;
    }

    @Override
    public void showBarMenu() {
        showMenu();
    }

    @Override
    public void dismissBarMenu() {
        dismissMenu();
    }

    /**
     * Package-private, so other classes in this package can show or hide the menu directly. Does
     * nothing before a toolbar has been built.
     */
    final void showMenu() {
        if (this.mToolBarMenu != null) {
            this.mToolBarMenu.show();
        }
    }

    final void dismissMenu() {
        if (this.mToolBarMenu != null) {
            this.mToolBarMenu.dismiss(false);
        }
    }
}
