package com.baidu.searchbox.videocapture;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    private int mWidth = 0;
    private int mHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a 0 ratio side, which is the default, the size from super.onMeasure is kept.
        if (0 < mWidth && 0 < mHeight) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int mWidthFitScape = MeasureSpec.getSize(widthMeasureSpec);
                // Portrait keeps the spec width and scales the height. Width 1080 with ratio
                // 640x480 gives 1080 / (480 / 640) = 1440.
                int mHeightFitScape = (int) (mWidthFitScape / ((float) mHeight / mWidth));
                setMeasuredDimension(mWidthFitScape, mHeightFitScape);
            } else {
                int mHeightFitScape = MeasureSpec.getSize(heightMeasureSpec);
                // Landscape keeps the spec height and scales the width. Height 1080 with ratio
                // 640x480 gives 1080 / 0.75 = 1440.
                int mWidthFitScape = (int) (mHeightFitScape / ((float) mHeight / mWidth));
                setMeasuredDimension(mWidthFitScape, mHeightFitScape);
            }
        }
    }
}
