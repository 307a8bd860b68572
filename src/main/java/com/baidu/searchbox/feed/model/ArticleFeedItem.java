/*
 * Holds an article card's display fields, such as image, summary, source, publish date and time,
 * counts and URLs, as public fields with no logic. Route and dislike data sit in their own model
 * objects. rawJson is a JSONObject slot kept beside the parsed fields.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ArticleFeedItem extends FeedItemBase {

    public String imageUrl;

    public String cmdUrl;

    public String summary;

    public String source;

    public String sourceName;

    public String publishDate;

    public String publishTime;

    public int imageCount;

    public String h5url;

    public String shareUrl;

    public String detailUrl;

    public String likeCount;

    public String commentCount;

    public String author;

    public ArrayList<FeedImageTextCard> images;

    public String templateId;
    public String duration;
    public String category;

    public FeedRouteInfo routeInfo;
    public DislikeInfo dislikeInfo;

    public JSONObject rawJson;
    public String from;

}
