/*
 * Lays out and fills three equally sized images for a news feed item, and is also embedded by the
 * star three-image template. initViews finds the three drawee views in the inflated layout and
 * wraps each in an ImageHolder. It then sizes them from the smaller screen side and a fixed aspect
 * ratio. bindContent loads the first three image URLs of the item through
 * FeedTemplateImpl.loadImage, and there is no bottom info.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedThreeImgView extends NewsFeedBaseView {
    /**
     * Width and height in pixels shared by all three images, computed once in initViews.
     */
    private int imageWidth;
    private int imageHeight;
    private SimpleDraweeView imageOne;
    private SimpleDraweeView imageTwo;
    private SimpleDraweeView imageThree;
    private FeedTemplateImpl.ImageHolder imageStateOne;
    private FeedTemplateImpl.ImageHolder imageStateTwo;
    private FeedTemplateImpl.ImageHolder imageStateThree;

    public FeedThreeImgView(Context context) {
        this(context, null);
    }

    public FeedThreeImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedThreeImgView(Context context,
                            AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_triple_image, this);
    }

    @Override
    protected void initViews(Context context) {
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                0);
        // findViewById on this view finds these only after inflateContent has placed the layout
        // into it.
        imageOne = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_one_id);
        imageTwo = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_two_id);
        imageThree = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_three_id);
        // Each holder wraps one drawee view and is what FeedTemplateImpl.loadImage receives for
        // that slot.
        imageStateOne = new FeedTemplateImpl.ImageHolder();
        imageStateOne.imageView = imageOne;
        imageStateTwo = new FeedTemplateImpl.ImageHolder();
        imageStateTwo.imageView = imageTwo;
        imageStateThree = new FeedTemplateImpl.ImageHolder();
        imageStateThree.imageView = imageThree;

        // For example, a smaller screen side of 1080 with m1 = 30 and m5 = 10 gives (1080 - 60 -
        // 20) / 3 = 333; integer division drops any remainder.
        Resources res = context.getResources();
        // 三张图平分去掉边距后的宽度，高度按 p1 的宽高比计算
        imageWidth = ((FeedTemplateUtils.getScreenMinSize(context) - res
                .getDimensionPixelSize(FeedResources.Dimen.feed_template_m1) * 2
                - res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m5) * 2)) / 3;
        int ihr = (int) res.getDimension(FeedResources.Dimen.feed_template_p1_h);
        int iwr = (int) res.getDimension(FeedResources.Dimen.feed_template_p1_w);
        // The float division keeps the ratio exact before rounding: with iwr 300 and ihr 200, 333
        // / 300 * 200 = 222, so each image is 333 by 222.
        imageHeight =  Math.round((float) imageWidth / iwr * ihr);

        // The cast requires each image's parent to be a RelativeLayout; the width and height
        // written here replace the sizes from the layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageOne.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        imageOne.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) imageTwo.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        imageTwo.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) imageThree.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        imageThree.setLayoutParams(lp);
    }

    @Override
    protected void bindContent(FeedItem model, boolean nightMode) {
        if (model == null || model.itemData == null || !(model.itemData instanceof FeedItemDataNews)) {
            return;
        }
        FeedItemDataNews data = (FeedItemDataNews) model.itemData;
        // Three images are required. With two or fewer, nothing is loaded and the views keep what
        // they showed before; images after the third are ignored.
        if (data.images == null || data.images.size() <= 2) {
            return;
        }

        String imageUrlOne = data.images.get(0).image;
        FeedTemplateImpl.loadImage(getContext(), imageUrlOne, imageStateOne, nightMode, model);

        String imageUrlTwo = data.images.get(1).image;
        FeedTemplateImpl.loadImage(getContext(), imageUrlTwo, imageStateTwo, nightMode, model);

        String imageUrlThree = data.images.get(2).image;
        FeedTemplateImpl.loadImage(getContext(), imageUrlThree, imageStateThree, nightMode, model);
    }

    @Override
    protected void bindBottomInfo(FeedItem model) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
