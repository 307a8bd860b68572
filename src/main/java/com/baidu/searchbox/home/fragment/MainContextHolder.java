/*
 * Lets a fragment reach the main page host through the one getter below.
 */
package com.baidu.searchbox.home.fragment;

import com.baidu.searchbox.MainPageHost;

/**
 * 使Fragment 能够访问MainActivity
 */
public interface MainContextHolder {
    MainPageHost getMainContext();
}
