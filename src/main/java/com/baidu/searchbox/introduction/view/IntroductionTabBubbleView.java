/*
 * Holds the top tab bubble's content by inflating a layout resource into this LinearLayout.
 * TabBubbleMenu creates one on first use as its popup content. Every constructor stores the
 * context and then calls init, so the content exists from construction. The menu-set-changed
 * callback is empty.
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
 * @Description 版头tab气泡引导菜单
 *
 */
public class IntroductionTabBubbleView extends LinearLayout implements
        MenuBuilder.OnMenuSetChangedListener {
    Context mContext;
    View bubbleView;

    public IntroductionTabBubbleView(Context context) {
        super(context);
        // The context is set before init, which inflates with it.
        mContext = context;
        init();
    }

    public IntroductionTabBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public IntroductionTabBubbleView(Context context, AttributeSet attrs,
                                                int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot true adds the inflated children to this layout, and the returned view is
        // this layout.
        bubbleView = inflater.inflate(R.layout.introduction_tab_bubble, this, true);
    }

    @Override
    public void onMenuSetChanged() {
    }

}
