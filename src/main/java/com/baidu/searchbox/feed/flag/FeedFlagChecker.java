/*
 * Subclasses answer a boolean flag query for a given key.
 */
package com.baidu.searchbox.feed.flag;

public abstract class FeedFlagChecker {
    public abstract boolean checkFlag(String key, boolean boolValue);
}
