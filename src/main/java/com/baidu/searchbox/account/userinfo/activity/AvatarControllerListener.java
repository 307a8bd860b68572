/*
 * Watches image loads on the edit activity's avatar view and, once a final static bitmap arrives,
 * installs a mutable copy of it as the view hierarchy's placeholder image. Submit, failure and
 * release events are accepted and do nothing, so a failed load leaves the earlier placeholder in
 * place.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

class AvatarControllerListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
    final AccountUserInfoEditActivity activity;

    AvatarControllerListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
                                Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Only com.facebook.imagepipeline.image.CloseableStaticBitmap results are handled. Other result types are ignored.
        if (imageInfo != null && imageInfo instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
            Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
            // Copying a recycled bitmap fails, so a missing or recycled bitmap is skipped and the
            // placeholder stays unchanged.
            if (bitmap != null && !bitmap.isRecycled()) {
                // A bitmap can report a null config; copy is then given a fixed ARGB_8888 config,
                // and otherwise the source config is kept.
                if (bitmap.getConfig() == null) {
                    ((GenericDraweeHierarchy) activity.avatarView.getHierarchy())
                            .setPlaceholderImage(new BitmapDrawable(bitmap
                                    .copy(Bitmap.Config.ARGB_8888, true)));
                } else {
                    ((GenericDraweeHierarchy) activity.avatarView.getHierarchy())
                            .setPlaceholderImage(new BitmapDrawable(bitmap
                                    .copy(bitmap.getConfig(), true)));
                }
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onRelease(String id) {
    }
}
