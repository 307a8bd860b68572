/*
 * Receives menu item clicks, plus the menu style and statistic source.
 */
package com.baidu.browser.menu;

import android.view.View;

public interface MenuItemListener {
    void onClick(final View item);

    void setStatisticSource(String statisticSource);

    void setMenuStyle(int menuStyle);
}
