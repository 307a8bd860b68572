/*
 * Holds the picture detail and the related gallery fetched for one id. Each request passes a
 * callback that writes the matching field on this loader and then calls onPictureReady on the same
 * listener. The listener must therefore check which of the two getters now returns data.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.searchbox.feed.model.GalleryFeedItem;
import com.baidu.searchbox.feed.model.ImageTitleCard;
import com.baidu.searchbox.feed.net.FeedRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureDataLoader {

    ArticleFeedItem mPictureData = null;
    GalleryFeedItem mRelatedData = null;

    public ArticleFeedItem getPictureData() {
        return mPictureData;
    }

    public ArrayList<ImageTitleCard> getRelatedPictures() {
        // An empty card list is returned as null, so callers need to test only for null.
        if (mRelatedData != null && mRelatedData.cards != null && !mRelatedData.cards.isEmpty()) {
            return mRelatedData.cards;
        }
        return null;
    }

    public void requestPictures(String id, PictureBrowseActivity.PictureLoadCallback cb) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("data", id);
        FeedRequester.fetchConfig(params, new PictureDataCallback(PictureDataLoader.this, cb));
    }

    public void requestRelated(String id, PictureBrowseActivity.PictureLoadCallback cb) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("data", id);
        FeedRequester.fetchTabList(params, new RelatedDataCallback(PictureDataLoader.this, cb));
    }

    /**
     * Forgets both results; a response still in flight can set them again.
     */
    public void clear() {
        mRelatedData = null;
        mPictureData = null;
    }
}
