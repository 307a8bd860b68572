package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.lib.widget.BaseWebView;

/** The web view of the app's own settings and help pages, the app's base web view under this name. */
public class BaiduWebView extends BaseWebView {

    public BaiduWebView(Context context) {
        super(context);
    }

    public BaiduWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
