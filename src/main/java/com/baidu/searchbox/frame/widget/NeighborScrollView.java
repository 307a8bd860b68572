/*
 * A ScrollView that forwards each scroll position change to a single listener, after its own
 * handling. NeighborPageView installs a NeighborScrollListener on it.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 周边页面中的ScrollView，负责监听滚动操作
 */
public class NeighborScrollView extends ScrollView {

    /**
     * Only one listener is held. Setting another replaces it, and null stops forwarding.
     */
    private OnScrollChangedListener scrollListener;


    public NeighborScrollView(Context context) {
        super(context);
    }

    public NeighborScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeighborScrollView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * 设置滚动监听器
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the view after its own scroll handling
        // is done.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 页面滚动监听器接口
     */
    public static interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the
         * previous ones, as passed to View.onScrollChanged.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
