/*
 * Pairs an item id with a tab id; equality stays Object identity, not field values.
 */
package com.baidu.searchbox.feed.model;

public class ItemTabKey {

    public String itemId;
    public String tabId;

    public ItemTabKey(String itemId, String tabId) {
        this.itemId = itemId;
        this.tabId = tabId;
    }
}
