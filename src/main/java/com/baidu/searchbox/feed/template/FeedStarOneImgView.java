/*
 * Renders a star-channel item with one large image by embedding a FeedBigImgView under a star
 * title bar. inflateContent finds both children, and initViews then configures the embedded view.
 * bindFeedModel has the embedded view bind the same model, hides its title when empty, and strips
 * its background and click handling so the outer template owns the look and the taps. The title
 * bar is bound in bindBottomInfo rather than bindContent.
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
 * 明星频道单图模板
 *
 */
public class FeedStarOneImgView extends NewsFeedBaseView {
    private FeedItemStarTitleBar titleBar;
    private FeedBigImgView bigImgView;

    public FeedStarOneImgView(Context context) {
        this(context, null);
    }

    public FeedStarOneImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedStarOneImgView(Context context,
                              AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        View view = inflater.inflate(FeedResources.LayoutRes.feed_tpl_star_big_image, this);
        titleBar = (FeedItemStarTitleBar) view.findViewById(FeedResources.IdRes.feed_star_title_bar_id);
        bigImgView = (FeedBigImgView) view.findViewById(FeedResources.IdRes.feed_star_big_img_id);
        return view;
    }

    @Override
    protected void initViews(Context context) {
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                0);
        // bigImgView is found in inflateContent; if that has not run yet, this line throws
        // NullPointerException. The inner view gets zero padding because this template already
        // supplies the outer padding.
        bigImgView.initViews(context);
        bigImgView.setMaxTitleLine(3);
        bigImgView.setPadding(0, 0, 0, 0);
    }


    @Override
    public void bindFeedModel(FeedItem model, boolean nightMode, boolean offline, boolean fromDetail) {
        super.bindFeedModel(model, nightMode, offline, fromDetail);
        // 绑定大图内容
        bigImgView.bindFeedModel(model, nightMode, offline, fromDetail);
        // TextUtils.isEmpty treats both null and "" as empty, so an item without a title collapses
        // the title row instead of leaving a blank gap.
        if (TextUtils.isEmpty(((FeedItemData) model.itemData).title)) {
            bigImgView.titleView.setVisibility(GONE);
        } else {
            bigImgView.titleView.setVisibility(VISIBLE);
        }
        bigImgView.setBackground(null);
        // On Android, setOnClickListener makes a view clickable again even when given null, so
        // setClickable(false) must come after it for the inner view to stop consuming taps.
        bigImgView.setOnClickListener(null);
        bigImgView.setClickable(false);
    }

    @Override
    protected void bindContent(FeedItem model, boolean nightMode) {
    }

    @Override
    protected void bindBottomInfo(FeedItem model) {
        // 绑定明星标题栏
        titleBar.bindData(model);
    }
}
