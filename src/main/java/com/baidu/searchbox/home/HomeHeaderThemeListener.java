package com.baidu.searchbox.home;

import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.Utility;

/**
 * Applies a theme change to the home header: the navigation panel follows night mode.
 */
class HomeHeaderThemeListener implements ThemeDataConsumer {
    final HomeHeaderLayout layout;

    HomeHeaderThemeListener(HomeHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void apply(ThemeDataManager themeDataManager) {
        layout.applyNightMode(Utility.isNightMode());
    }
}
