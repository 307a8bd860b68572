/*
 * Shows an ad feed item as three equal images in a row, plus a download operate bar when the
 * item's operate type is "download". setupViews runs once to find the three image views, wrap each
 * in an ImageHolder and size them from the screen width; bindExtraContent loads the first three
 * image URLs into those holders. bindFooter creates the inherited adDisplayHelper on the first
 * item that has ad info, and after that only rebinds or hides it. The header is left empty.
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

public class FeedAdThreeImgOperateView extends FeedAdBaseView {
    private SimpleDraweeView imageOne;
    private SimpleDraweeView imageTwo;
    private SimpleDraweeView imageThree;
    private FeedTemplateImpl.ImageHolder imageInfoOne;
    private FeedTemplateImpl.ImageHolder imageInfoTwo;
    private FeedTemplateImpl.ImageHolder imageInfoThree;
    private int imageWidth;
    private int imageHeight;

    public FeedAdThreeImgOperateView(Context context) {
        this(context, null);
    }

    public FeedAdThreeImgOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAdThreeImgOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindFooter(FeedItem data, boolean isHostResumed) {
        if (FeedTemplateBase.hasAdInfo(data)) {
            // The helper is built lazily and only once. Later items reuse it, so a view first
            // bound to a non-download ad never gets a download bar.
            if (adDisplayHelper == null) {
                setupOperateView(data);
            }

            if (adDisplayHelper != null) {
                adDisplayHelper.bindIfNeeded(data, isHostResumed);
            }
        } else {
            // With no ad info, an existing operate bar is hidden rather than removed.
            if (adDisplayHelper != null) {
                adDisplayHelper.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // view, so setupViews can find them with findViewById.
        return inflater.inflate(FeedResources.LayoutRes.feed_ad_tpl_triple_image, this);
    }

    @Override
    protected void setupViews(Context context) {
        // Padding is m1 on the left and right and m2 on top, with none at the bottom.
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1), 0);

        imageOne = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_one_id);
        imageTwo = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_two_id);
        imageThree = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_tripe_image_three_id);

        imageInfoOne = new FeedTemplateImpl.ImageHolder();
        imageInfoOne.imageView = imageOne;
        imageInfoTwo = new FeedTemplateImpl.ImageHolder();
        imageInfoTwo.imageView = imageTwo;
        imageInfoThree = new FeedTemplateImpl.ImageHolder();
        imageInfoThree.imageView = imageThree;

        Resources res = context.getResources();
        // The usable row width is the screen's smaller side minus two m1 margins and two m5 gaps.
        // For example, 1080 - 2*51 - 2*9 = 960 gives each image a width of 320.
        int horizontalPadding = FeedTemplateUtils.getScreenMinSize(context)
                - res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1) * 2
                - res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m5) * 2;
        imageWidth = horizontalPadding / 3;
        int imgHeight = (int) res.getDimension(FeedResources.Dimen.feed_template_p1_h);
        int imgWidth = (int) res.getDimension(FeedResources.Dimen.feed_template_p1_w);
        // The height keeps the p1_w:p1_h aspect ratio at the new width. For example, a 300x200
        // design at width 320 gives round(320/300*200) = 213.
        imageHeight = Math.round((float) imageWidth / imgWidth * imgHeight);

        // The cast requires each image's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageOne.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        imageOne.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) imageTwo.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        imageTwo.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) imageThree.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        imageThree.setLayoutParams(params);
    }

    @Override
    protected void bindHeader(FeedItem data) {

    }

    /**
     * This assumes itemData and its operate are non-null, since type is read without a check.
     */
    private void setupOperateView(FeedItem model) {
        if ("download".equals(model.itemData.operate.type)) {
            RelativeLayout container = (RelativeLayout) findViewById(FeedResources.IdRes.feed_ad_operate_view);
            // With attachToRoot true, inflate returns the container, so adView is the container
            // holding the download layout.
            View adView = LayoutInflater.from(getContext()).inflate(FeedResources.LayoutRes.feed_ad_operate_download, container, true);
            adDisplayHelper = new FeedAdOperateDownloadViewHolder(1, adView);
        } else {
            if (adDisplayHelper != null) {
                adDisplayHelper.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindExtraContent(FeedItem data, boolean isHostResumed) {
        if (data != null && data.itemData != null && data.itemData instanceof FeedItemDataNews) {
            FeedItemDataNews newsData = (FeedItemDataNews) data.itemData;
            // At least three images are required; with fewer, the image views keep whatever they
            // showed before.
            if (newsData.images != null && newsData.images.size() > 2) {
                String imageUrl = newsData.images.get(0).image;
                FeedTemplateImpl.loadImage(getContext(), imageUrl, imageInfoOne, isHostResumed, data);
                String imageUrlTwo = newsData.images.get(1).image;
                FeedTemplateImpl.loadImage(getContext(), imageUrlTwo, imageInfoTwo, isHostResumed, data);
                String imageUrlThree = newsData.images.get(2).image;
                FeedTemplateImpl.loadImage(getContext(), imageUrlThree, imageInfoThree, isHostResumed, data);
            }
            if (adDisplayHelper != null) {
                adDisplayHelper.bindIfNeeded(data, isHostResumed);
            }
        }
    }
}
