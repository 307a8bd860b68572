/*
 * Renders a text-only star-channel feed item. The layout is inflated into this view, and a body
 * text capped at three lines is filled from the item's text. The star title bar is bound from the
 * same model. Bottom info is left empty, and the padding has no bottom inset.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TextFeedItem;

/**
 * 明星频道纯文本的模板
 */
public class FeedStarNoImgView extends NewsFeedBaseView {
    private FeedItemStarTitleBar titleBar;
    private TextView titleView2;

    public FeedStarNoImgView(Context context) {
        this(context, null);
    }

    public FeedStarNoImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedStarNoImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        View child = inflater.inflate(FeedResources.LayoutRes.feed_tpl_star_text, this);
        titleBar = (FeedItemStarTitleBar) child.findViewById(FeedResources.IdRes.feed_star_title_bar_id);
        titleView2 = (TextView) child.findViewById(FeedResources.IdRes.feed_template_base_title_id);
        // Limits the body text to three visible lines, however long the item text is.
        titleView2.setMaxLines(3);
        return child;
    }

    @Override
    protected void initViews(Context context) {
        // Both sides use m1 and the top uses m2, while the bottom stays zero.
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                        getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                        getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                        0);
    }

    @Override
    protected void bindBottomInfo(FeedItem model) {
    }

    @Override
    protected void bindContent(FeedItem model, boolean nightMode) {
        // Assumes the item data is a TextFeedItem; any other data type makes this cast throw
        // ClassCastException.
        TextFeedItem data = (TextFeedItem) model.itemData;
        titleView2.setText(data.text0);
        // 绑定明星标题栏
        titleBar.bindData(model);
    }
}
