/*
 * Fresco controller listener for HomeLoginView's avatar: when the final image is a static bitmap,
 * it copies that bitmap and installs the copy as the avatar's placeholder, so the avatar keeps
 * showing this image while a later request loads. Submit, failure and release callbacks do
 * nothing.
 */
package com.baidu.android.app.account.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

class LoginImageListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
    final HomeLoginView homeLoginView;

    LoginImageListener(HomeLoginView homeLoginView) {
        this.homeLoginView = homeLoginView;
    }

    @Override
    public void onSubmit(String s, Object o) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo != null && imageInfo instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
            Bitmap map = ((com.facebook.imagepipeline.image.CloseableStaticBitmap)imageInfo).getUnderlyingBitmap();
            // A recycled bitmap cannot be copied, so it is skipped and the placeholder is left as
            // it was.
            if (map != null && !map.isRecycled()) {
                // The copy is taken because the pipeline owns the underlying bitmap; ARGB_8888 is
                // used when the config is null, since copy needs a concrete config.
                Bitmap bitmap = map.getConfig() == null ? map.copy(Bitmap.Config.ARGB_8888, true) : map.copy(map.getConfig(), true);
                ((GenericDraweeHierarchy)homeLoginView.avatar.getHierarchy()).setPlaceholderImage(new BitmapDrawable(homeLoginView.getResources(), bitmap));
            }
        }
    }
}
