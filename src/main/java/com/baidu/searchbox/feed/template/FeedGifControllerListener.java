/*
 * Follows the gif view's Fresco image request and reports load performance for the item's tab.
 * onSubmit looks up the tab's stats and counts the image, and onFinalImageSet and onFailure each
 * mark it loaded, closing the stats once every tracked image is loaded. onRelease resets stats
 * that still track this model. onFinalImageSet also starts the animation when the view is on
 * screen, and on failure a gif that was playing is reset with a toast. statsReporter is kept
 * between callbacks, so stats work only happens after an onSubmit that found a tab id.
 */
package com.baidu.searchbox.feed.template;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The {@link BaseControllerListener} for gif view.
 */
class FeedGifControllerListener extends BaseControllerListener<ImageInfo> {

    final FeedTabGifView gifView;

    /**
     * Stays null until onSubmit sees a model with a non-empty tabId; while null, every stats step
     * in the other callbacks is skipped.
     */
    private PerformanceStatsManager.PerformanceStats statsReporter = null;

    FeedGifControllerListener(FeedTabGifView gifView) {
        super();
        this.gifView = gifView;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        if (FeedTabGifView.DEBUG) {
            Log.d("FeedTabGifView", "onSubmit");
        }
        if (gifView.feedDelegate.mFeedModel != null) {
            if (!TextUtils.isEmpty(gifView.feedDelegate.mFeedModel.tabId)) {
                this.statsReporter = PerformanceStatsManager.getStats(
                        gifView.feedDelegate.mFeedModel.tabId);
            }
        }

        if (statsReporter != null) {
            statsReporter.countImageInfo(gifView.feedDelegate.mFeedModel, id);
        }
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (FeedTabGifView.DEBUG) {
            Log.d("FeedTabGifView", "onFailure" + throwable.getMessage());
        }

        // A failed load still counts as loaded, so the tab's stats can finish even when an image
        // never arrives.
        if (statsReporter != null) {
            statsReporter.markImageLoaded(gifView.feedDelegate.mFeedModel, id);
            if (statsReporter.allImagesLoaded) {
                statsReporter.addEvent("");
                statsReporter.end();
            }
        }

        if (gifView.gifView != null) {
            // Only a gif that was already playing is reset and announced; a failure before
            // playback starts shows nothing.
            if (gifView.gifView.isPlaying()) {
                gifView.gifView.reset();
                // The toast tells a lost connection apart from a playback error by checking
                // connectivity at the moment of failure.
                if (!NetworkUtils.isNetworkConnected(gifView.getContext())) {
                    Toast.makeText(gifView.feedDelegate.mContext, FeedResources.StringRes.feed_toast_bad_net, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(gifView.feedDelegate.mContext, FeedResources.StringRes.feed_gif_play_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onFailure(id, throwable);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        if (statsReporter != null) {
            statsReporter.markImageLoaded(gifView.feedDelegate.mFeedModel, id);
            if (statsReporter.allImagesLoaded) {
                statsReporter.addEvent("");
                statsReporter.end();
            }
        }

        if (FeedTabGifView.DEBUG) {
            Log.d("FeedTabGifView", "onFinalImageSet" + imageInfo.getWidth() + ":" + imageInfo.getHeight());
        }

        // anim is non-null only for an animated image, and animation starts only when the view is
        // visible so off-screen gifs stay still.
        if (anim != null && gifView.isVisibleOnScreen()) {
            gifView.startAnimation(anim);
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        // Stats are reset only when they still track this model, so stats already taken over by
        // another item are left alone.
        if ((statsReporter != null) && statsReporter.isImageTracked(gifView.feedDelegate.mFeedModel)) {
            statsReporter.reset(true);
        }

        if (FeedTabGifView.DEBUG) {
            Log.d("FeedTabGifView", "onRelease");
        }
    }
}
