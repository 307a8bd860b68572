/*
 * Gives subclasses one hook, initContent, which every constructor reaches through init. It runs
 * while the base constructor is still executing, before the subclass's own field initializers and
 * constructor body, so initContent must not depend on subclass fields being set up.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base Class of different Templates' ContentView
 */
public abstract class NovelTemplateView extends RelativeLayout {
    public NovelTemplateView(Context context) {
        super(context);
        init();
    }

    public NovelTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public NovelTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        initContent();
    }

    /**
     * real content view must be filled in this function
     */
    protected abstract void initContent();

}
