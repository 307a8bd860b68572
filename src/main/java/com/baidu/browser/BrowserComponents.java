/*
 * Declares what a browser host supplies: menu listeners, a BrowserFrame and a StatisticsLogger.
 * ComponentRegistry stores one implementation.
 */
package com.baidu.browser;

import com.baidu.browser.menu.MenuItemListener;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;

public interface BrowserComponents {
    ToolbarMenuItemClickListener getMenuPanel();

    MenuItemListener getMenuAdapter();

    com.baidu.BrowserFrame getShareManager();

    com.baidu.browser.statistic.StatisticsLogger getBottomBarManager();
}
