/*
 * Enumerates the target views that can be named; LAUNCHER is kept but marked deprecated.
 */
package com.baidu.searchbox.ui;

public enum TargetView {
    NONE,
    HOME,
    BROWSER,
    MULTIWINDOW,
    @Deprecated
    LAUNCHER,
    TAB,
    SEARCHFRAME,
    PLUGIN,
    SEARCH,
    MSGSTREAM;
}
