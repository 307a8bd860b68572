/*
 * Records an item id, its tab id and an index, which code outside this package can read only
 * through the getters.
 */
package com.baidu.searchbox.feed.model;

public class ItemPosition {

    /**
     * Package-private, so classes in this package can still change these after construction.
     */
    String itemId;
    String tabId;
    int index;

    public ItemPosition(String itemId, String tabId, int index) {
        this.itemId = itemId;
        this.tabId = tabId;
        this.index = index;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTabId() {
        return tabId;
    }

    public int getIndex() {
        return index;
    }
}
