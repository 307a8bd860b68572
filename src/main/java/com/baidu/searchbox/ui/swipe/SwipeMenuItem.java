package com.baidu.searchbox.ui.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: a width, a background, an optional icon and a title. */
public class SwipeMenuItem {

    private final Context mContext;

    private int mWidth;

    private Drawable mBackground;

    private Drawable mIcon;

    private String mTitle;

    private float mTitleSize;

    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /** Sets the width in pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBackground(int resId) {
        mBackground = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setIcon(int resId) {
        mIcon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Sets the title size in pixels. */
    public void setTitleSize(float size) {
        mTitleSize = size;
    }

    public float getTitleSize() {
        return mTitleSize;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public int getTitleColor() {
        return mTitleColor;
    }
}
