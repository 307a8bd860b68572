package com.baidu.searchbox.browser;

/**
 * Told when a page asks to close the window that shows it (the JS interfaces' closeWindow).
 */
public interface CloseWindowListener {
    /** Closes the window; called on the UI thread. */
    void doCloseWindow();
}
