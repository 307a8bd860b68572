/*
 * Follows one thumbnail request of the video view and is created fresh for each request in
 * loadThumbnail, so statsReporter belongs to that request. onSubmit looks up the tab's performance
 * stats and counts the image; onFinalImageSet and onFailure mark it loaded and end the stats once
 * all images are loaded. onRelease resets stats still tracking the model. It also applies the
 * holder's display type: HIDE hides the view on failure and SHOW_ON_LOAD shows it once the image
 * is set.
 */
package com.baidu.searchbox.feed.template;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The {@link BaseControllerListener} for video image view.
 */
class FeedVideoImageListener extends BaseControllerListener<ImageInfo> {

    final FeedTabVideoView videoView;
    final FeedItem feedModel;
    final FeedTemplateImpl.ImageHolder imageHolder;

    /**
     * Null unless feedModel has a non-empty tabId at submit time; while null, all stats steps are
     * skipped.
     */
    private PerformanceStatsManager.PerformanceStats statsReporter = null;

    FeedVideoImageListener(FeedTabVideoView videoView, FeedItem feedModel, FeedTemplateImpl.ImageHolder imageHolder) {
        super();
        this.videoView = videoView;
        this.feedModel = feedModel;
        this.imageHolder = imageHolder;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        if (feedModel != null) {
            if (!TextUtils.isEmpty(feedModel.tabId)) {
                this.statsReporter = PerformanceStatsManager.getStats(feedModel.tabId);
            }
        }

        if (statsReporter != null) {
            statsReporter.countImageInfo(feedModel, id);
        }
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // With TYPE_HIDE, a failed thumbnail is removed from layout instead of left as an empty
        // box.
        if (imageHolder.type == FeedTemplateImpl.ImageHolder.TYPE_HIDE) {
            imageHolder.imageView.setVisibility(View.GONE);
        }
        // A failure still counts as loaded so the tab's stats can complete.
        if (statsReporter != null) {
            statsReporter.markImageLoaded(feedModel, id);
            if (statsReporter.allImagesLoaded) {
                statsReporter.addEvent("");
                statsReporter.end();
            }
        }
        super.onFailure(id, throwable);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // With TYPE_SHOW_ON_LOAD, the view is revealed only once a final image exists.
        if (imageHolder.type == FeedTemplateImpl.ImageHolder.TYPE_SHOW_ON_LOAD) {
            FeedTextUtils.showImageView(imageHolder.imageView, null);
        }

        if (statsReporter != null) {
            statsReporter.markImageLoaded(feedModel, id);
            if (statsReporter.allImagesLoaded) {
                statsReporter.addEvent("");
                statsReporter.end();
            }
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        // Stats are reset only if they still track this item's model.
        if ((statsReporter != null) && statsReporter.isImageTracked(feedModel)) {
            statsReporter.reset(true);
        }
    }
}
