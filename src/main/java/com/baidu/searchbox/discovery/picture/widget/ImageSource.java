package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.Bitmap;

/**
 * What a {@link HugePhotoDraweeView} shows: a decoded bitmap, and whether it must be drawn in
 * tiles because it is larger than the GPU's biggest texture.
 */
public final class ImageSource {

    private final Bitmap bitmap;
    private boolean tile = true;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A source for a bitmap that is already decoded. */
    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    /** Draws the bitmap in tiles; needed when a side exceeds the maximum texture size. */
    public ImageSource tilingEnabled() {
        tile = true;
        return this;
    }

    /** Draws the bitmap in one piece. */
    public ImageSource tilingDisabled() {
        tile = false;
        return this;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    boolean getTile() {
        return tile;
    }
}
