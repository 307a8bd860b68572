package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;

/** A round avatar image: the image clipped to a circle. */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
