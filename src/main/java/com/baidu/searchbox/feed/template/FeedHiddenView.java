/*
 * A feed item that stays GONE with a 1-pixel-high, match-parent layout. On bind it only stores the
 * model in the delegate and requests a layout.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.feed.model.FeedItem;

public class FeedHiddenView extends FeedRelativeLayout {

    public FeedHiddenView(Context context) {
        super(context);
        initView();
    }

    public FeedHiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void bindFeedModel(FeedItem feedModel, boolean isNightModel, boolean isFirst, boolean isBeginLog) {
        // Skips the parent class's bind and only stores the model before asking for layout and
        // redraw.
        feedDelegate.mFeedModel = feedModel;
        requestLayout();
        invalidate();
    }

    private void initView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(lp);
        setVisibility(GONE);
    }
}
