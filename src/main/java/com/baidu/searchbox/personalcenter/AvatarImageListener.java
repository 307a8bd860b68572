/*
 * Image-load listener for the user avatar: when the final image arrives as a static bitmap, it
 * copies the bitmap and installs the copy as the avatar view's placeholder image. The submit,
 * failure and release callbacks do nothing, so only a successful final image changes the avatar.
 */
package com.baidu.searchbox.personalcenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

class AvatarImageListener extends BaseControllerListener<ImageInfo> {
    /**
     * Owner of the avatarImageView whose hierarchy receives the copied bitmap, and the source of
     * the Resources used for the drawable.
     */
    final UserLoginView view;

    AvatarImageListener(UserLoginView view) {
        super();
        this.view = view;
    }

    @Override // com.facebook.drawee.controller.BaseControllerListener
    public void onSubmit(String id, Object callerContext) {
    }

    @Override // com.facebook.drawee.controller.BaseControllerListener
    public void onFailure(String id, Throwable throwable) {
    }

    @Override // com.facebook.drawee.controller.BaseControllerListener
    public void onRelease(String id) {
    }

    @Override // com.facebook.drawee.controller.BaseControllerListener
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Only a static bitmap is used; any other type leaves the avatar unchanged.
        if (imageInfo != null && (imageInfo instanceof CloseableStaticBitmap)) {
            Bitmap rawBitmap = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
            // A recycled bitmap can no longer be drawn or copied, so it is skipped, as is a
            // missing one.
            if (rawBitmap != null && !rawBitmap.isRecycled()) {
                // getConfig() can return null, so ARGB_8888 is used then. The copy is a new
                // mutable bitmap, separate from the pipeline's original that the image info wraps.
                Bitmap mutableBitmap = rawBitmap.getConfig() == null ? rawBitmap.copy(Bitmap.Config.ARGB_8888, true) : rawBitmap.copy(rawBitmap.getConfig(), true);
                ((GenericDraweeHierarchy) this.view.avatarImageView.getHierarchy()).setPlaceholderImage(new BitmapDrawable(mutableBitmap));
                ((GenericDraweeHierarchy) this.view.avatarImageView.getHierarchy()).setPlaceholderImage(new BitmapDrawable(this.view.getResources(), mutableBitmap));
            }
        }
    }
}
