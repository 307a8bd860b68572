package com.baidu.searchbox.home;

import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;

/**
 * Redraws the drawer container, with its fake header and refresh header, after a theme change.
 */
class DrawerThemeListener implements ThemeDataConsumer {
    final HomeDrawerContainer container;

    DrawerThemeListener(HomeDrawerContainer container) {
        this.container = container;
    }

    @Override
    public void apply(ThemeDataManager themeDataManager) {
        container.invalidate();
    }
}
