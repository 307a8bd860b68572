package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app's vertical scroll view: the platform scroll view under the app's own name. */
public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
