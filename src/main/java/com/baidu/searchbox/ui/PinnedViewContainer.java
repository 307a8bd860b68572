/*
 * Holds only an interface through which a pinned view's top is reported.
 */
package com.baidu.searchbox.ui;

public class PinnedViewContainer {
    public interface PinnedViewTopProvider {
        int getPinnedViewTop();
    }
}
