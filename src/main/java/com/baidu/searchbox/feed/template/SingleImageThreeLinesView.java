/*
 * Shows the single-image template with its own layout and limits the title to three lines, reusing
 * the parent's view setup and bottom-info binding.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;

public class SingleImageThreeLinesView extends SingleImageView {

    public SingleImageThreeLinesView(Context context) {
        super(context);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        // The two-argument inflate attaches the layout to this view because the root passed in is
        // non-null.
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_single_image_three_lines, this);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
    }

    @Override
    protected void prepareBind() {
    }

    @Override
    protected void bindBottomInfo(FeedItem feedModel) {
        super.bindBottomInfo(feedModel);
    }

    @Override
    protected void bindContent(FeedItem feedModel, boolean bLight) {
        super.bindContent(feedModel, bLight);
        // Runs after the parent has loaded the image, so only the title's line limit changes.
        titleView.setMaxLines(3);
    }

}
