package com.bainuosdk.volley.extra.local;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the group-buying SDK's network image view (outside image-loading library). It
 * keeps the URL that it is given and fetches nothing, so it shows its own drawable or nothing.
 */
public class NImageView extends ImageView {

    private String mUrl;
    private float mAspectRatio;

    public NImageView(Context context) {
        super(context);
    }

    public NImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Remembers the image URL; an empty URL clears the picture. */
    public void setImageUrl(String url) {
        mUrl = url;
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
        }
    }

    /** Keeps height = width / ratio when measured; 0 turns it off. */
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mAspectRatio));
        }
    }
}
