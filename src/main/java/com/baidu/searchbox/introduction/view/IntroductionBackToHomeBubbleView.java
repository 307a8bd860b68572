/*
 * Holds the back-to-home bubble's content by inflating a layout resource into this LinearLayout.
 * BackToHomeBubbleMenu creates one on first use and hands it over as its popup content. Every
 * constructor stores the context and then calls init, so the content is inflated at construction.
 * The menu-set-changed callback does nothing.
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
 * @Description 引导返回主页 气泡View
 *
 */
public class IntroductionBackToHomeBubbleView extends LinearLayout implements
        MenuBuilder.OnMenuSetChangedListener {
    Context mContext;
    View bubbleView;

    public IntroductionBackToHomeBubbleView(Context context) {
        super(context);
        // The context must be set before init, because init inflates with it.
        mContext = context;
        init();
    }

    public IntroductionBackToHomeBubbleView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public IntroductionBackToHomeBubbleView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot true, the inflated children are added to this layout, and the returned
        // view is this layout rather than the resource's root.
        bubbleView = inflater.inflate(R.layout.home_feed_back_to_home_introduction_bubble, this, true);
    }

    @Override
    public void onMenuSetChanged() {
    }
}
