/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter;

/** The arguments of one kernel event: the view it happened in. */
public class BdSailorEventArgs<T> {

    private final T mSource;

    public BdSailorEventArgs(T source) {
        mSource = source;
    }

    public T getSource() {
        return mSource;
    }
}
