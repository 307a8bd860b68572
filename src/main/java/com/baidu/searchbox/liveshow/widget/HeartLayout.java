/*
 * RelativeLayout that owns a HeartAnimator. Every constructor reads the HeartLayout styled
 * attributes into a Config and builds a DefaultHeartAnimator from it, and getAnimator hands that
 * animator to callers.
 */
package com.baidu.searchbox.liveshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.searchbox.R;

public class HeartLayout extends RelativeLayout {
    private HeartAnimator animator;

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray styleAttr = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
        this.animator = new DefaultHeartAnimator(HeartAnimator.Config.fromTypedArray(styleAttr));
        // The TypedArray is recycled only after Config.fromTypedArray has read the values, since
        // it must not be used afterwards.
        styleAttr.recycle();
    }

    public HeartAnimator getAnimator() {
        return this.animator;
    }

    public void setAnimator(HeartAnimator animator2) {
        clearAnimation();
        this.animator = animator2;
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }
}
