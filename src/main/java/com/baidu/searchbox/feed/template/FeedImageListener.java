/*
 * The listener that FeedTemplateImpl.loadImage attaches to each image request. It links Fresco
 * load events to the per-tab performance stats and to view changes that depend on the holder type.
 * The stats object is fetched when the request is submitted and kept in a field, so later
 * callbacks reuse it. Both a failure and a final image count the image as loaded, and when all
 * tracked images are done the P5 event is recorded and the stats are ended. On release, the stats
 * are reset if they still track this model.
 */
package com.baidu.searchbox.feed.template;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.facebook.drawee.controller.BaseControllerListener;

final class FeedImageListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

    final FeedItem feedModel;
    final FeedTemplateImpl.ImageHolder holder;
    private PerformanceStatsManager.PerformanceStats statisticsHelper = null;

    FeedImageListener(FeedItem feedModel, FeedTemplateImpl.ImageHolder holder) {
        this.feedModel = feedModel;
        this.holder = holder;

    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        // The stats lookup needs a non-empty tab id; without one, no counting, marking or ending
        // happens for this request.
        if (feedModel != null && !TextUtils.isEmpty(feedModel.tabId)) {
            statisticsHelper = PerformanceStatsManager.getStats(feedModel.tabId);
        }
        if (statisticsHelper != null) {
            statisticsHelper.countImageInfo(feedModel, id);
        }
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (holder.type == FeedTemplateImpl.ImageHolder.TYPE_HIDE) {
            holder.imageView.setVisibility(View.GONE);
        }
        if (statisticsHelper != null) {
            // A failed load still counts as loaded, so one broken image does not stop the stats
            // from ending.
            statisticsHelper.markImageLoaded(feedModel, id);
            if (statisticsHelper.allImagesLoaded) {
                statisticsHelper.addEvent("P5");
                statisticsHelper.end();
            }
        }
        super.onFailure(id, throwable);
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Only TYPE_SHOW_ON_LOAD holders are refreshed here, after the superclass has handled the
        // event.
        if (holder.type == FeedTemplateImpl.ImageHolder.TYPE_SHOW_ON_LOAD) {
            FeedTextUtils.refreshImageView(holder.imageView, null);
        }
        if (statisticsHelper != null) {
            statisticsHelper.markImageLoaded(feedModel, id);
            if (statisticsHelper.allImagesLoaded) {
                statisticsHelper.addEvent("P5");
                statisticsHelper.end();
            }
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        if (statisticsHelper != null && statisticsHelper.isImageTracked(feedModel)) {
            statisticsHelper.reset(true);
        }
    }

}
