/*
 * Supplies browser components for the bottom tool bar: the menu-panel and bottom-bar getters
 * return null, while the menu adapter and share manager are built fresh on every call, so callers
 * never share an instance obtained here.
 */
package com.baidu.searchbox.plugins.aps.callback;

import com.baidu.browser.BrowserComponents;
import com.baidu.BrowserFrame;
import com.baidu.browser.statistic.StatisticsLogger;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;
import com.baidu.browser.menu.MenuItemListener;
import com.baidu.searchbox.plugins.hostcallback.PluginLoginAndNightImpl;
import com.baidu.browser.menu.PersonalCenterClickListener;

class BottomToolBarComponentFactory implements BrowserComponents {
    final BottomToolBarCallbackImpl toolBarCallback;

    BottomToolBarComponentFactory(BottomToolBarCallbackImpl toolBarCallback) {
        this.toolBarCallback = toolBarCallback;
    }

    @Override
    public ToolbarMenuItemClickListener getMenuPanel() {
        return null;
    }

    @Override
    public MenuItemListener getMenuAdapter() {
        // Each call creates a new listener, so a caller that needs the same instance later must
        // keep the one it gets.
        return new PersonalCenterClickListener();
    }

    @Override
    public BrowserFrame getShareManager() {
        return new PluginLoginAndNightImpl();
    }

    @Override
    public StatisticsLogger getBottomBarManager() {
        return null;
    }
}
