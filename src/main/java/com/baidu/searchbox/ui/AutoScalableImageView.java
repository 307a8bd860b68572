package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for backgrounds: the image is scaled to the view's width and aligned to the top,
 * cropping the bottom rather than stretching.
 */
public class AutoScalableImageView extends ImageView {

    public AutoScalableImageView(Context context) {
        this(context, null);
    }

    public AutoScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable drawable = getDrawable();
        if (getScaleType() == ScaleType.MATRIX && drawable != null && drawable.getIntrinsicWidth() > 0) {
            float scale = (r - l) / (float) drawable.getIntrinsicWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return changed;
    }
}
