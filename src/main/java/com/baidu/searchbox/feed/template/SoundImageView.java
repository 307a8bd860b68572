/*
 * Shows a single-image item whose thumbnail is square, whose image holder is marked as a sound
 * type, and whose duration label carries a sound icon instead of the play icon.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * 单图模板
 *
 */
public class SoundImageView extends SingleImageView {

    public SoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        imageHolder.type = FeedTemplateImpl.ImageHolder.TYPE_SOUND;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Runs after the parent has computed the width, so the image becomes square at that width:
        // a width of 336 gives a height of 336.
        params.height = params.width;
        imageView.setLayoutParams(params);
    }

    @Override
    protected void bindBottomInfo(FeedItem feedModel) {
        super.bindBottomInfo(feedModel);
        // Set on every bind after the parent has run, replacing the video play icon. Whether the
        // label is visible is still decided by the parent.
        videoLengthView.setCompoundDrawablesWithIntrinsicBounds(
                FeedResources.DrawableIds.feed_sound_tips_play , 0, 0, 0);
        videoLengthView.setCompoundDrawablePadding(
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m10));
    }

}
