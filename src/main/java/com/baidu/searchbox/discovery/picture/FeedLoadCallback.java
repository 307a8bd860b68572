package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.android.ext.widget.LoadingHelper;

/**
 * Receives the feed's picture set: shows its pictures and then asks for the related albums, whose
 * arrival adds the related-albums page. A failed picture request shows the network error.
 */
class FeedLoadCallback implements PictureBrowseActivity.PictureLoadCallback {
    final PictureBrowseActivity activity;
    /** True for the related-albums request. */
    final boolean related;

    FeedLoadCallback(PictureBrowseActivity activity) {
        this(activity, false);
    }

    FeedLoadCallback(PictureBrowseActivity activity, boolean related) {
        this.activity = activity;
        this.related = related;
    }

    /** The network answers off the main thread; the pages are changed on it. */
    @Override
    public void onPictureReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPictures();
            }
        });
    }

    @Override
    public void onError() {
        if (!related) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showNetworkError();
                }
            });
        }
    }

    final void showPictures() {
        if (activity.isFinishing() || activity.feedLoader == null) {
            return;
        }
        if (related) {
            if (activity.pagerAdapter != null) {
                activity.appendRelativeItem();
            }
            return;
        }
        ArticleFeedItem data = activity.feedLoader.getPictureData();
        if (data == null || data.images == null || data.images.isEmpty()) {
            activity.showNetworkError();
            return;
        }
        LoadingHelper.hideLoading(activity.rootLayout);
        activity.feedData = data;
        activity.albums = activity.buildFeedItems(data);
        activity.bindFeedData(data);
        activity.onAlbumReady();
        activity.feedLoader.requestRelated(activity.feedContext, new FeedLoadCallback(activity, true));
    }
}
