/*
 * BrowserComponents implementation that SearchBoxApp.onCreate registers with ComponentRegistry;
 * each getter builds a new object on every call, so no instance is shared through it.
 */
package com.baidu.searchbox;

import com.baidu.browser.BrowserComponents;
import com.baidu.browser.menu.MenuItemListener;
import com.baidu.browser.menu.ToolbarMenuDataProvider;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;
import com.baidu.browser.menu.ToolbarMenuItemHandler;
import com.baidu.browser.menu.ToolbarStatisticReporter;
import com.baidu.browser.menu.PersonalCenterClickListener;
import com.baidu.browser.statistic.StatisticsLogger;
import com.baidu.BrowserFrame;

class MenuFactoryProvider implements BrowserComponents {
    final SearchBoxApp app;

    MenuFactoryProvider(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public ToolbarMenuItemClickListener getMenuPanel() {

        // Returns a ToolbarMenuItemHandler as the menu click listener.
        return new ToolbarMenuItemHandler();
    }

    @Override
    public MenuItemListener getMenuAdapter() {
        // Returns a PersonalCenterClickListener as the MenuItemListener.
        return new PersonalCenterClickListener();
    }

    @Override
    public BrowserFrame getShareManager() {
        // Returns a ToolbarMenuDataProvider, typed as a BrowserFrame.
        return new ToolbarMenuDataProvider();
    }

    @Override
    public StatisticsLogger getBottomBarManager() {
        // Returns a ToolbarStatisticReporter, typed as a StatisticsLogger.
        return new ToolbarStatisticReporter();
    }
}
