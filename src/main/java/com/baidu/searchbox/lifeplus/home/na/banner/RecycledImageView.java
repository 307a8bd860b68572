package com.baidu.searchbox.lifeplus.home.na.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A banner page: shows an image given as encoded bytes (PNG, JPEG, ...). A page that is reused
 * for another banner simply gets that banner's bytes.
 */
public class RecycledImageView extends ImageView {

    public RecycledImageView(Context context) {
        super(context);
    }

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image in the bytes; bytes that hold no image clear the view. */
    public void setRecycledImageBytes(byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        setImageBitmap(bitmap);
    }
}
