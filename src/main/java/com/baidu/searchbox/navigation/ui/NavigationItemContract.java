/*
 * What a navigation item view must do: bind one item, hide its badge, and apply a theme.
 */
package com.baidu.searchbox.navigation.ui;

import com.baidu.searchbox.navigation.NavigationData;

public interface NavigationItemContract {
    void applyTheme(int theme, boolean nightMode, String skin);

    void hideBadge();

    void setData(NavigationData.Item data);
}
