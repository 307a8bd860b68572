/*
 * Holds a list of feed items with a FeedConfig, in addition to the base card fields.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

public class FeedListPage extends FeedItemBase {

    public ArrayList<FeedItem> items;

    public FeedConfig config;

}
