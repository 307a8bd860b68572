/*
 * Plain holder pairing a FeedItem with an item key and card id.
 */
package com.baidu.searchbox.feed.model;

/**
 * Feed item 逻辑对象
 */
public class FeedItemHolder {

    public String itemKey;
    public String cardId;
    public FeedItem item;

}
