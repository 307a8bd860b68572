/*
 * Groups three public boolean flags (cached, pending, expired), each false until set.
 */
package com.baidu.searchbox.feed.holder;

public class FlagHolder {
    public boolean isCached = false;
    public boolean isPending = false;
    public boolean isExpired = false;
}
