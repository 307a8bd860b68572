/*
 * Reads a stream as JSON and builds an ArticleFeedItem from data."105", storing each JSON key in
 * the ArticleFeedItem member named in its assignment. A null stream string or a JSON error is
 * reported through ReliabilityStats on a "landing" chain, with type 201 or 202. Sections after
 * items are filled only when items is non-empty.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.searchbox.feed.model.DislikeInfo;
import com.baidu.searchbox.feed.model.FeedImageTextCard;
import com.baidu.searchbox.feed.model.FeedRouteInfo;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPhotoModelParser {

    public ArticleFeedItem parse(InputStream is) {
        return parseFromStream(is);
    }

    private ArticleFeedItem parseFromStream(InputStream bis) {
        String json = StreamUtils.streamToString(bis);
        ArticleFeedItem feedItem = null;
        // The failure is reported first, then null is returned; every later exit returns a
        // non-null item.
        if (json == null) {
            ErrorInfo info = new ErrorInfo();
            info.type = 201;
            info.description = "FeedPhotoModelParser: result to string is null";
            ReliabilityStats.createChain("landing").addException(info).submitLastException("333").end();
            return feedItem;
        }
        feedItem = new ArticleFeedItem();

        try {
            JSONObject root = new JSONObject(json);
            feedItem.extInfo = root.optString("errno");

            feedItem.cardId = root.optString("timestamp");
            JSONObject data = root.optJSONObject("data");
            // Missing data or a missing "105" section returns the item with only errno and
            // timestamp filled.
            if (null == data) {
                return feedItem;
            }
            JSONObject jsonObject105 = data.optJSONObject("105");
            if (null == jsonObject105) {
                return feedItem;
            }
            feedItem.sourceName = jsonObject105.optString("favorite");
            feedItem.h5url = jsonObject105.optString("h5url");
            feedItem.from = jsonObject105.optString("from");
            feedItem.source = jsonObject105.optString("source");

            JSONArray array = jsonObject105.optJSONArray("items");
            // comment is read before the items check but used only after it, so with no items the
            // comment, author, like, report and dislike sections are all skipped.
            JSONObject comment = jsonObject105.optJSONObject("comment");
            if (array == null || array.length() == 0) {
                return feedItem;
            }

            ArrayList<FeedImageTextCard> images = new ArrayList<FeedImageTextCard>();
            FeedImageTextCard card = null;
            int length = array.length();
            for (int i =0; i < length; i++) {
                // A non-object element throws, which jumps to the 202 report and leaves images
                // unset.
                card = parseItem(array.getJSONObject(i));
                images.add(card);
            }
            feedItem.images = images;
            if (null != comment) {
                feedItem.imageCount = comment.optInt("has_comment");
                feedItem.summary = comment.optString("comment_count");
                feedItem.duration = comment.optString("cmd");
            }

            JSONObject author = jsonObject105.optJSONObject("author");
            if (null != author) {
                feedItem.publishDate = author.optString("icon");
                feedItem.publishTime = author.optString("cmd");
                feedItem.cmdUrl = author.optString("name");
                feedItem.imageUrl = author.optString("source");
                feedItem.detailUrl = author.optString("mthid");
            }

            JSONObject like = jsonObject105.optJSONObject("like");
            if (null != like) {
                feedItem.shareUrl = like.optString("is_liked");
                feedItem.commentCount = like.optString("like_number");
                feedItem.likeCount = like.optString("ext");
            }
            // nid and tab_id must be stored before the report block, because routeInfo copies
            // itemId and tabId from these two members.
            feedItem.author = jsonObject105.optString("nid");
            feedItem.category = jsonObject105.optString("tab_id");

            JSONObject report = jsonObject105.optJSONObject("report");
            if (null != report) {
                feedItem.routeInfo = FeedRouteInfo.fromJson(report);
                feedItem.routeInfo.itemId = feedItem.author;
                feedItem.routeInfo.tabId = feedItem.category;
            }
            JSONObject dislike = jsonObject105.optJSONObject("dislike");
            feedItem.dislikeInfo = DislikeInfo.fromJson(dislike);

            if (null != dislike) {
                feedItem.templateId = dislike.optString("ext");
            }
            // optJSONObject gives null when baijia_info is absent or not an object.
            feedItem.rawJson = jsonObject105.optJSONObject("baijia_info");

        } catch (JSONException e) {
            e.printStackTrace();
            ErrorInfo info = new ErrorInfo();
            info.type = 202;
            // The reported description holds the entire response text.
            info.description = "FeedPhotoModelParser: " + json;
            ReliabilityStats.createChain("landing").addException(info).submitLastException("333").end();
        }
        return feedItem;
    }

    /**
     * A null element gives a null card, which the loop still adds to the list.
     */
    private FeedImageTextCard parseItem(JSONObject json) {
        FeedImageTextCard card = null;
        if (null == json) {
            return card;
        }
        card = new FeedImageTextCard();
        card.title = json.optString("title");
        card.desc = json.optString("desc");
        card.image = json.optString("image");
        return card;
    }
}
