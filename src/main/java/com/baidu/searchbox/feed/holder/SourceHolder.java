/*
 * Each new instance copies the shared static defaultSource into source, so later changes reach
 * only new instances.
 */
package com.baidu.searchbox.feed.holder;

public class SourceHolder {
    public static int defaultSource = 0;

    public int source = defaultSource;
}
