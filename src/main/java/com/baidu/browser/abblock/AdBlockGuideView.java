/*
 * Full-screen guide overlay with a tinted background. A guide image is centred in it, and a close
 * image is centred horizontally 132 pixels below the guide. Both images are wrap-content children
 * created in code. onLayout places them by hand from their measured sizes rather than through
 * FrameLayout gravity.
 */
package com.baidu.browser.abblock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;

public class AdBlockGuideView extends FrameLayout {
    private ImageView closeImage;
    private ImageView guideImage;

    public AdBlockGuideView(Context context) {
        super(context);
        init();
    }

    public AdBlockGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBlockGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.adblock_guide_view_background);
        // -1 is MATCH_PARENT, so the overlay fills its parent; the -2 values below are
        // WRAP_CONTENT.
        setLayoutParams(new LayoutParams(-1, -1));
        this.guideImage = new ImageView(getContext());
        this.guideImage.setBackgroundResource(R.drawable.adblock_guide_view);
        LayoutParams guideParams = new LayoutParams(-2, -2);
        this.guideImage.setLayoutParams(guideParams);
        this.closeImage = new ImageView(getContext());
        this.closeImage.setBackgroundResource(R.drawable.adblock_close_view);
        LayoutParams closeParams = new LayoutParams(-2, -2);
        this.closeImage.setLayoutParams(closeParams);
        addView(this.guideImage);
        addView(this.closeImage);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centring uses right and bottom as the available width and height. For example,
        // right=1080, bottom=1920 and a 600x800 guide give l=240 and t=560.
        int l = (right - this.guideImage.getMeasuredWidth()) / 2;
        int t = (bottom - this.guideImage.getMeasuredHeight()) / 2;
        this.guideImage.layout(l, t, this.guideImage.getMeasuredWidth() + l, this.guideImage.getMeasuredHeight() + t);
        int l2 = (right - this.closeImage.getMeasuredWidth()) / 2;
        // The close image's top is 132 pixels below the guide's bottom edge. In the example above,
        // t2 = 560 + 800 + 132 = 1492.
        int t2 = (t + this.guideImage.getMeasuredHeight()) + 132;
        this.closeImage.layout(l2, t2, this.closeImage.getMeasuredWidth() + l2, this.closeImage.getMeasuredHeight() + t2);
    }
}
