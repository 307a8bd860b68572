/*
 * Feed card that holds a list of image-title cards in addition to the base fields.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

public class GalleryFeedItem extends FeedItemBase {

    public ArrayList<ImageTitleCard> cards;

}
