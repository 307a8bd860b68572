/*
 * Plain holder for one card's title, description and image.
 */
package com.baidu.searchbox.feed.model;

public class FeedImageTextCard {
    public String title;
    public String desc;
    public String image;
}
