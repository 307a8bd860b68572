/*
 * Shows a news item with one thumbnail and, for videos, a duration label. initViews sets the
 * padding and sizes the image to a third of the usable width at a ratio taken from resources.
 * bindBottomInfo decides whether the image and the duration label are visible, calling the
 * prepareBind hook first. bindContent loads the first image and colors the duration label.
 * Subclasses change the layout, the hook and the sizing.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 单图模板
 *
 */
public class SingleImageView extends NewsFeedBaseView {

    protected TextView                  videoLengthView;
    protected SimpleDraweeView          imageView;
    protected FeedTemplateImpl.ImageHolder imageHolder;

    public SingleImageView(Context context) {
        super(context);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_single_image, this);
    }

    @Override
    protected void initViews(Context context) {

        final Resources resources = getResources();

        // The sides get feed_template_m1 padding and the top gets feed_template_m2, with no bottom
        // padding.
        int delta = resources.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1);
        int padding = resources.getDimensionPixelSize(FeedResources.Dimen.feed_template_m2);
        setPadding(delta, padding, delta, 0);

        imageView = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_single_image_id);
        videoLengthView = (TextView) findViewById(FeedResources.IdRes.feed_template_single_video_length_id);

        imageHolder = new FeedTemplateImpl.ImageHolder();
        imageHolder.imageView = imageView;

        Resources resource = context.getResources();

        // 对图片进行尺寸计算
        int width = (FeedTemplateUtils.getScreenMinSize(context) 
                - resource.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1) * 2
                - resource.getDimensionPixelSize(FeedResources.Dimen.feed_template_m5) * 2) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        int smallImageHeight = getResources().getInteger(FeedResources.IntegerIds.feed_list_small_image_height);
        // The height keeps the resource aspect ratio. With an image width of 3 and an image height
        // of 2, a width of 336 gives round(336 / 3.0 * 2) = 224.
        params.height = Math.round(
                width / (float) getResources().getInteger(FeedResources.IntegerIds.feed_list_small_image_width) * smallImageHeight);
        imageView.setLayoutParams(params);
    }

    protected void prepareBind() {
    }

    @Override
    protected void bindBottomInfo(FeedItem feedModel) {
        prepareBind();
        if (feedModel != null && feedModel.itemData instanceof FeedItemDataNews) {
            FeedItemDataNews feedItemData = (FeedItemDataNews) feedModel.itemData;

            // Both views are hidden before the checks so that a reused view does not keep the
            // previous item's image or duration. With no images, both stay hidden.
            imageView.setVisibility(GONE);
            videoLengthView.setVisibility(GONE);

            if (feedItemData == null || feedItemData.images == null || feedItemData.images.size() <= 0) {
                return;
            }

            imageView.setVisibility(VISIBLE);

            // The duration label is shown only for type "video". An empty duration clears the
            // text, and in that case the icon padding is not set here.
            if (TextUtils.equals(feedItemData.type, "video")) {
                final Resources resources = getResources();
                videoLengthView.setVisibility(VISIBLE);
                int delta = resources.getDimensionPixelSize(FeedResources.Dimen.feed_template_m8);
                videoLengthView.setPadding(delta, 0, delta, 0);
                videoLengthView.setCompoundDrawablesWithIntrinsicBounds(
                        FeedResources.DrawableIds.feed_video_tips_play, 0, 0, 0);
                if(!TextUtils.isEmpty(feedItemData.duration)) {
                    videoLengthView.setCompoundDrawablePadding(
                            getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m10)
                    );
                    videoLengthView.setText(feedItemData.duration);
                } else {
                    videoLengthView.setText("");
                }
            }
        }
    }

    @Override
    protected void bindContent(FeedItem feedModel, boolean bLight) {
        // Only the first image is loaded, and only when its URL is non-empty. The view's
        // visibility is decided in bindBottomInfo.
        if (feedModel != null 
                && feedModel.itemData != null
                && feedModel.itemData instanceof FeedItemDataNews) {
            FeedItemDataNews itemData = (FeedItemDataNews) feedModel.itemData;
            if (itemData.images != null && itemData.images.size() > 0) {
                String imageUrl = itemData.images.get(0).image;
                if (!TextUtils.isEmpty(imageUrl)) {
                    FeedTemplateImpl.loadImage(getContext(), imageUrl, imageHolder, bLight, feedModel);
                }
            }
        }
        // getColor returns a color value, not a resource id. It is applied to the duration text
        // for every model, including null or non-news ones.
        int colorId = feedDelegate.mContext.getResources().getColor(FeedResources.Color2.feed_video_length_txt_color_cu);
        videoLengthView.setTextColor(colorId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
