/*
 * Bridges decoded container pictures to Drawee. The pipeline asks supportsImageType about each
 * decoded image, and only for a CustomImage does it call createDrawable, which wraps that image's
 * bitmap.
 */
package com.baidu.fresco.custom;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.backends.pipeline.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Lets Drawee views show pictures that CustomFormatDecoder decoded.
 */
public class CustomDrawableFactory implements DrawableFactory {

    @Override
    public boolean supportsImageType(CloseableImage image) {
        // Any other image type gets false and is left to other factories.
        return image instanceof CustomFormatDecoder.CustomImage;
    }

    @Override
    public Drawable createDrawable(CloseableImage image) {
        // The cast relies on this being called only after supportsImageType returned true.
        return new BitmapDrawable(Resources.getSystem(),
                ((CustomFormatDecoder.CustomImage) image).getBitmap());
    }
}
