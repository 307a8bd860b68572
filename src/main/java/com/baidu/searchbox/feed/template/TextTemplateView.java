/*
 * Base plain-text feed template over NewsFeedBaseView. It inflates the text layout and pads
 * itself, and leaves content and bottom-info binding empty for subclasses such as
 * JokesTemplateView to fill.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * base text template view
 */
public class TextTemplateView extends NewsFeedBaseView {

    public TextTemplateView(Context context) {
        super(context);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_text, this);
    }

    @Override
    protected void bindContent(FeedItem item, boolean classic) {
    }

    @Override
    protected void initViews(Context context) {
        // Left and right padding use m1, top uses m2, and the bottom gets none; subclasses that
        // override initViews call super to keep this padding.
        setPadding(
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                0
        );
    }

    @Override
    protected void bindBottomInfo(FeedItem item) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
