/*
 * Holds the bottom-navigation bubble's content by inflating a layout resource into this
 * LinearLayout. Every constructor stores the context first and then calls init, so the content
 * exists as soon as the view is built. The menu-set-changed callback is empty.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.R;

/**
 * @Description 底导气泡View
 *
 */
public class IntroductionHomeFeedBubbleView extends LinearLayout implements
        MenuBuilder.OnMenuSetChangedListener {
    Context mContext;
    View bubbleView;

    public IntroductionHomeFeedBubbleView(Context context) {
        super(context);
        // init depends on mContext, so it is assigned before init is called.
        mContext = context;
        init();
    }

    public IntroductionHomeFeedBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public IntroductionHomeFeedBubbleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot true adds the inflated children to this layout, and the returned view is
        // this layout itself.
        bubbleView = inflater.inflate(R.layout.home_feed_introduction_bubble, this, true);
    }

    @Override
    public void onMenuSetChanged() {
    }

}
