/*
 * Abstract base that gives feed item types a shared card id and extra-info string.
 */
package com.baidu.searchbox.feed.model;

public abstract class FeedItemBase {

    public String cardId;

    public String extInfo;

}
