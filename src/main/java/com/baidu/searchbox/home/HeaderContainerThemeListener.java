package com.baidu.searchbox.home;

import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.Utility;

/**
 * Applies a theme change to the login and weather views of the header container.
 */
class HeaderContainerThemeListener implements ThemeDataConsumer {
    final HomeHeaderContainer container;

    HeaderContainerThemeListener(HomeHeaderContainer container) {
        this.container = container;
    }

    @Override
    public void apply(ThemeDataManager themeDataManager) {
        container.applyNightMode(Utility.isNightMode());
    }
}
