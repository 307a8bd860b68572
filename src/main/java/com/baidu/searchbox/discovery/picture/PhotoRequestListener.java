/*
 * Fresco controller listener for the photo request. It shows loading on submit and reports each
 * final image URL to the browse callback. A static bitmap is handed to the photo view, with tiling
 * chosen from the GL texture limit. An animated image plays in the drawee at fit-center, without
 * the zoom. If the activity is gone when the image arrives, the event goes to reliability stats
 * and nothing is displayed; request failures show the error view.
 */
package com.baidu.searchbox.discovery.picture;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.util.Log;

import com.baidu.searchbox.discovery.picture.utils.PictureEnvUtils;
import com.baidu.searchbox.discovery.picture.widget.ImageSource;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

class PhotoRequestListener extends BaseControllerListener {
    final PictureBrowseFragment fragment;
    PhotoRequestListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
        if (fragment.hasActivity()) {
            fragment.showLoading();
        }
    }
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // The callback fires before the activity check, so the URL is reported even when the page
        // has already closed.
        if (fragment.browseCallback != null) {
            fragment.browseCallback.onImageUrl(fragment.pictureInfo.getUrl());
        }

        // 图片加载成功后，要判空 ：空指针判断
        if (!fragment.hasActivity()) {
            // Error type 203 on the landing chain records an image that arrived after the activity
            // left. Returning here keeps the detached fragment's views untouched.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.type = 203;
            errorInfo.description = "LightPictureBrowserFragment: onFinalImageSet; Activity Exit";
            ReliabilityStats.createChain("landing").addException(errorInfo).submitLastException("333").end();
            return;
        }
        if (imageInfo instanceof CloseableStaticBitmap) {
            // 静态图
            if (PictureBrowseFragment.DEBUG) {
                Log.i(PictureBrowseFragment.TAG, "show static bitmap-->");
            }
            fragment.photoView.setIsDynamicBitmap(false);
            // Places the photo at the tapped thumbnail's rectangle before the bitmap is set, or
            // resets it to full screen when no zoom is pending.
            fragment.applyAnimationLayout();
            Bitmap bitmap  = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
            if (bitmap == null) {
                // 空指针：bitmap为空的保护；上报一下，看看情况
                ErrorInfo errorInfo = new ErrorInfo();
                // Type 204 separates a missing underlying bitmap from the detached-activity case,
                // and the error view replaces the empty image.
                errorInfo.type = 204;
                errorInfo.description = "LightPictureBrowserFragment: onFinalImageSet CloseableStaticBitmap";
                ReliabilityStats.createChain("landing").addException(errorInfo).submitLastException("333").end();

                fragment.showError();
                return;
            }

            // 根据 GL 最大纹理尺寸决定是否分块显示
            fragment.maxTexture = PictureEnvUtils.getMaxTextureSize();
            if (PictureBrowseFragment.DEBUG) {
                Log.i("GLES10", "maxTextureSize: " + fragment.maxTexture[0]);
            }
            final ImageSource imageSource = ImageSource.bitmap(bitmap);
            // Tiling is turned off only when both sides are below the limit. With a limit of 4096,
            // a 3000x5000 bitmap is tiled and a 3000x3000 one is not.
            if (bitmap.getWidth() < fragment.maxTexture[0] && bitmap.getHeight() < fragment.maxTexture[0]) {
                imageSource.tilingDisabled();
            } else {
                imageSource.tilingEnabled();
            }
            fragment.photoView.setImage(imageSource);
        } else if (imageInfo instanceof com.facebook.imagepipeline.image.CloseableAnimatedImage) {
            // 动图
            if (PictureBrowseFragment.DEBUG) {
                Log.i(PictureBrowseFragment.TAG, "show gif -->");
            }
            // Animated images hide loading here and go straight to the full-screen layout with no
            // zoom. Static images hide loading in PhotoLoadListener.onImageDisplayed instead.
            fragment.hideLoading();
            fragment.photoView.setIsDynamicBitmap(true);
            fragment.photoView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
            fragment.resetAnimation2();
        }
    }
    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // Any request failure replaces the loading view with the network error view.
        fragment.showError();
    }
}
