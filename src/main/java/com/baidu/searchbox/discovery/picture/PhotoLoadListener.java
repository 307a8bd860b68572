/*
 * Receives display events from the photo view and drives the loading view and the entry zoom. Once
 * the image is shown, it hides loading, marks the photo loaded and, if a zoom is still pending,
 * makes the backgrounds transparent and schedules the zoom-in. Every failure callback clears the
 * animating flag, so no zoom starts after an error.
 */
package com.baidu.searchbox.discovery.picture;

import android.graphics.drawable.ColorDrawable;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.discovery.picture.widget.HugePhotoDraweeView;

/**
 * 加载图片回调
 */
class PhotoLoadListener implements HugePhotoDraweeView.OnImageEventListener {
    final PictureBrowseFragment fragment;

    PhotoLoadListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onImageDisplayed() {
        fragment.hideLoading();
        fragment.photoLoaded = true;
        // Works together with setUserVisibleHint: whichever comes second, display or visibility,
        // reports the URL to the activity.
        if (fragment.userVisible) {
            ((LightPictureBrowseActivity)fragment.getActivity()).addImageUrl(fragment.pictureInfo.getUrl());
        }
        // On devices without animation support the pending zoom is dropped and the layout is left
        // as set.
        if (!ScreenUtils.isAnimationSupported()) {
            fragment.animating = false;
            return;
        }
        if (fragment.animating && fragment.photoView != null && fragment.rootView != null) {
            final LightPictureBrowseActivity parent = fragment.getBrowseActivity();
            if (parent != null && fragment.animating) {
                // With the host and root backgrounds transparent, the photo appears over the
                // previous screen. The delayed EnterAnimationRunnable then fades the root
                // background from 0 to 255 while zooming.
                parent.setRootBackground(new ColorDrawable(0));
                fragment.rootView.getBackground().setAlpha(0);

                fragment.photoView.postDelayed(new EnterAnimationRunnable(this), 100);
            } else {
                // If the host is not a LightPictureBrowseActivity, the zoom is abandoned and the
                // photo is laid out full screen.
                fragment.resetAnimation2();
            }
        }
    }

    @Override
    public void onPreviewFailed(Exception e) {
        fragment.animating = false;
    }

    @Override
    public void onLoadError(Exception e) {
        fragment.showError();
        fragment.animating = false;
    }

    @Override
    public void onFinalFailed(Exception e) {
        // Unlike onLoadError, a final failure hides the loading view without showing the error
        // view.
        fragment.hideLoading();
        fragment.animating = false;
    }
}
