/*
 * Base view for horizontally scrolling feed cards. The constructor inflates the hscroll layout
 * into this vertical layout, gives the recycler view a horizontal measuring layout manager, and
 * looks up the title, top divider and label bar that subclasses such as HScrollNewsTemplateView
 * bind later.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.widget.MeasuringLinearLayoutManager;

public class HScrollTemplateView extends FeedLinearLayout {
    protected RecyclerView recyclerView;
    protected MeasuringLinearLayoutManager layoutManager;
    protected TextView titleView;
    protected View upDivider;

    public HScrollTemplateView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(FeedResources.LayoutRes.feed_tpl_hscroll, this);
        getRootView().setBackgroundResource(FeedResources.DrawableIds.feed_tpl_hscroll_item_bg_selector);
        recyclerView = findViewById(FeedResources.IdRes.tpl_hscroll_recycler);
        layoutManager = new MeasuringLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        feedDelegate.mLabelView = findViewById(FeedResources.IdRes.feed_template_base_news_op_bar);
        upDivider = findViewById(FeedResources.IdRes.tpl_hscroll_up_divider);
        titleView = findViewById(FeedResources.IdRes.feed_template_base_title_id);
        // The label bar's unlike button sends its clicks to this view's own click handling.
        feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
    }

    @Override
    public void setTopOffset(int topOffset) {
        if (titleView != null) {
            // topOffset is applied directly as the title text size in pixels; if the title view is
            // null the call does nothing.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
        }
    }
}
