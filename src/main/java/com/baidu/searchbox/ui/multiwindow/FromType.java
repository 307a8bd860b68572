package com.baidu.searchbox.ui.multiwindow;

/** Where the window switcher was opened from, which picks its entry and exit transitions. */
public enum FromType {
    HOME,
    BROWSER,
    SEARCH,
}
