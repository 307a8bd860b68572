package com.baidu.browser.framework;

/**
 * Listener for window
 *
 */
public interface BdWindowListener {
    /**
     * callback for new a window
     * <p/>
     *
     * @param windowIndex index of new window
     * @return new window
     */
    BdWindow onCreateWindow(int windowIndex);

    /**
     * callback for close a Tab
     * <p/>
     *
     * @param window window to close
     */
    void onCloseTab(BdWindow window);

    /**
     * callback for tab changed
     * <p/>
     *
     * @param tabIndex index of the selected tab
     */
    void onTabSelected(int tabIndex);
}
