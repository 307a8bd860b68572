/*
 * Wraps one HomeSlideBannerView behind BannerSlideView, creating it at most once and sizing it
 * from the manager's stored image size. It forwards refresh, pause, resume, start and stop to that
 * view. setSize decides from the view's bottom edge whether auto play should run, and its paused
 * flag keeps onResume from restarting a view that setSize stopped.
 */
package com.baidu.searchbox.banner.slide;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

public class SlideBannerProvider implements BannerSlideView {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = SlideBannerProvider.class.getSimpleName();
    /**
     * Set only by setSize; while true, onResume is not forwarded.
     */
    private boolean paused;
    private HomeSlideBannerView bannerView;
    private HomeSlideBannerManager dataManager = HomeSlideBannerManager.getInstance();
    private boolean isFromFeed;

    public SlideBannerProvider() {

    }

    /**
     * Builds the view only on the first call for which the manager returns a non-null valid list.
     * Later calls return the same view, so a new context or feed flag does not change its layout,
     * though isFromFeed is still updated for setSize.
     */
    @Override
    public View createView(Context context, ViewGroup container, boolean isFromFeed) {
        this.isFromFeed = isFromFeed;
        if (bannerView == null && dataManager.getValidBanners() != null) {
            bannerView = new HomeSlideBannerView(context, isFromFeed);
            HomeSlideBannerManager.ImageSize imageSize = dataManager.getImageSize();
            if (imageSize != null && imageSize.mWidth > 0) {
                // Example: a 1080 px display at density 3 leaves 1080 − 90 = 990 px, and a 660×200
                // image then scales by 1.5 to 300 px high. Density is truncated first, so 2.75
                // counts as 2.
                int screenWidth = Utility.getDisplayWidth(context) - 30 * (int) Utility.getDensity(context);
                float imageScale = (float) screenWidth / (float) imageSize.mWidth;
                int imageScaleHeight = (int) (imageScale * imageSize.mHeight);
                ViewGroup.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, imageScaleHeight);
                ((FrameLayout.LayoutParams) bannerLayoutParams).bottomMargin = (int) Utility.getDensity(context) * 12;
                bannerView.setBannerViewLayoutParams(bannerLayoutParams);
            }
            bannerView.setCloseable(true);

            if (DEBUG) {
                Log.d(TAG, "getSlideBannerView, create HomeSlideBannerView");
            }
        }

        return bannerView;
    }

    @Override
    public void refresh() {
        // A null valid list hides the view through updateBanners.
        if (bannerView != null) {
            bannerView.updateBanners(dataManager.getValidBanners());
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null && !paused) {
            bannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void start() {
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void stop() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public void setSize(int height, int screenHeight) {
        if (bannerView != null) {
            // MAX_VALUE remains when a feed parent is missing, and that always leads to onResume
            // below.
            int bottom = Integer.MAX_VALUE;
            if (isFromFeed) {
                ViewParent parent = bannerView.getParent();
                if (parent != null && parent instanceof View) {
                    int bannerViewContainerBottom = ((View) parent).getBottom();
                    parent = parent.getParent();
                    if (parent != null && parent instanceof View) {
                        // In the feed case, bottom is the container's bottom plus the
                        // grandparent's top: parent bottom 400 and grandparent top −500 give −100.
                        bottom = bannerViewContainerBottom + ((View) parent).getTop();
                    }
                }
            } else {
                bottom = bannerView.getBottom();
            }
            // A bottom above screenHeight pauses auto play; otherwise it resumes.
            if (bottom < screenHeight) {
                paused = true;
                bannerView.onPause();
            } else {
                paused = false;
                bannerView.onResume();
            }
        }
    }
}
