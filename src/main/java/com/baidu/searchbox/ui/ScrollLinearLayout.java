package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A linear layout inside a vertical scroll view: children added here are laid out in the inner
 * layout and scroll when they are taller than the screen.
 */
public class ScrollLinearLayout extends ScrollView {

    private final LinearLayout mContent;

    public ScrollLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        super.addView(mContent, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOrientation(int orientation) {
        mContent.setOrientation(orientation);
    }

    @Override
    public void addView(android.view.View child) {
        mContent.addView(child);
    }

    @Override
    public void addView(android.view.View child, ViewGroup.LayoutParams params) {
        mContent.addView(child, params);
    }

    @Override
    public void addView(android.view.View child, int index, ViewGroup.LayoutParams params) {
        mContent.addView(child, index, params);
    }

    @Override
    public void addView(android.view.View child, int index) {
        mContent.addView(child, index);
    }
}
