/*
 * A Fresco controller listener that feeds image load events into the per-tab performance stats and
 * changes the image view according to the holder type. onSubmit looks up the stats object for the
 * item's tab and counts the request. A success and a failure both mark that image loaded, and once
 * the stats report that all images are loaded, the listener adds the P5 event and ends the
 * measurement. Releasing the controller resets the stats if they still track this item.
 */
package com.baidu.searchbox.feed.template;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.facebook.drawee.controller.BaseControllerListener;

final class FeedCoverImageListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

    final FeedItem feedModel;
    final FeedTemplateImpl.ImageHolder holder;
    private PerformanceStatsManager.PerformanceStats statisticsHelper = null;

    FeedCoverImageListener(FeedItem feedModel, FeedTemplateImpl.ImageHolder holder) {
        this.feedModel = feedModel;
        this.holder = holder;

    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        // Without a model or a tab id the helper stays null, and every later stats call in this
        // listener is skipped.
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
        // On failure, TYPE_HIDE holders remove the view from the layout; for other types,
        // visibility is left unchanged.
        if (holder.type == FeedTemplateImpl.ImageHolder.TYPE_HIDE) {
            holder.imageView.setVisibility(View.GONE);
        }
        if (statisticsHelper != null) {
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
        // Only TYPE_SHOW_ON_LOAD holders have their view refreshed once the final image is set.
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
