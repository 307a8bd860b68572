/*
 * Supplies statistics parameters as string maps, for either a menu item or a bottom-bar tool item.
 */
package com.baidu.browser;

import com.baidu.browser.menu.BdMenuItem;

import java.util.HashMap;

public interface MenuStatsProvider {
    HashMap<String, String> getStatsParams(BdMenuItem item);

    HashMap<String, String> getStatsParams(com.baidu.browser.bottombar.CommonToolItem item);
}
