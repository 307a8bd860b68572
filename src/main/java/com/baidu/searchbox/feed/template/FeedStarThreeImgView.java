/*
 * Renders a star-channel item with three images by embedding a FeedThreeImgView under a star title
 * bar. After inflation the embedded view is initialised with no padding and a three-line title. On
 * each bind it receives the same model, hides its title when the item has none, and loses its
 * background and click handling so taps reach this template. Unlike the single-image variant, the
 * title bar is bound in bindContent.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;

/**
 * 明星频道三图模板
 *
 */
public class FeedStarThreeImgView extends NewsFeedBaseView {
    private FeedItemStarTitleBar titleBar;
    private FeedThreeImgView threeImgView;

    public FeedStarThreeImgView(Context context) {
        this(context, null);
    }

    public FeedStarThreeImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedStarThreeImgView(Context context,
                              AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        View view = inflater.inflate(FeedResources.LayoutRes.feed_tpl_star_triple_image, this);
        titleBar = (FeedItemStarTitleBar) view.findViewById(FeedResources.IdRes.feed_star_title_bar_id);
        threeImgView = (FeedThreeImgView) view.findViewById(FeedResources.IdRes.feed_star_three_img_id);
        return view;
    }

    @Override
    protected void initViews(Context context) {
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                0);
        // Depends on threeImgView having been found in inflateContent; before that it is null.
        threeImgView.initViews(context);
        threeImgView.setPadding(0, 0, 0, 0);
        threeImgView.setMaxTitleLine(3);
    }


    @Override
    protected void bindContent(FeedItem model, boolean nightMode) {
        // 绑定明星标题栏
        titleBar.bindData(model);
    }

    @Override
    protected void bindBottomInfo(FeedItem model) {
    }

    @Override
    public void bindFeedModel(FeedItem model, boolean nightMode, boolean offline, boolean fromDetail) {
        super.bindFeedModel(model, nightMode, offline, fromDetail);
        // 绑定三张图片内容
        threeImgView.bindFeedModel(model, nightMode, offline, fromDetail);
        // The cast requires the item data to be a FeedItemData; a null or empty title hides the
        // inner title view.
        if (TextUtils.isEmpty(((FeedItemData) model.itemData).title)) {
            threeImgView.titleView.setVisibility(GONE);
        } else {
            threeImgView.titleView.setVisibility(VISIBLE);
        }
        threeImgView.setBackground(null);
        // setOnClickListener re-enables clickability on an Android view even with null, which is
        // why setClickable(false) follows it.
        threeImgView.setOnClickListener(null);
        threeImgView.setClickable(false);
    }
}
