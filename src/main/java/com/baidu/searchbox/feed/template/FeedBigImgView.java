/*
 * Renders a feed item as one large image whose overlay depends on the item: a duration label with
 * a play icon for video, a tips drawable beside the label for image, a plain label for gif or any
 * item with a duration, and an action button for a banner. The base class drives the work,
 * inflating the layout through inflateContent, wiring child views in initViews, then calling
 * bindBottomInfo to set visibility and clickability and bindContent to load the first image. The
 * image size is fixed once in initViews, so every later bind reuses the same dimensions.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedBigImgView extends NewsFeedBaseView {

    private SimpleDraweeView bigImageView;
    protected TextView videoLengthView;
    private ImageView videoIconView;
    private TextView bannerButton;
    /**
     * Pairs the big image view with the loader target, so bindContent can hand the same holder to
     * FeedTemplateImpl.loadImage on every bind.
     */
    private FeedTemplateImpl.ImageHolder imageTarget;

    public FeedBigImgView(Context context) {
        this(context, null);
    }

    public FeedBigImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBigImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why initViews can find them with findViewById.
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_big_image, this);
    }

    @Override
    protected void initViews(Context context) {
        // The m1 side padding is subtracted twice below, so the image exactly fills the padded
        // width; there is no bottom padding.
        setPadding(
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1),
                0
        );

        bigImageView = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_big_image_id);
        videoLengthView = (TextView) findViewById(FeedResources.IdRes.feed_template_big_video_length_id);
        videoIconView = (ImageView) findViewById(FeedResources.IdRes.feed_template_big_image_video_icon_id);
        bannerButton = (TextView) findViewById(FeedResources.IdRes.feed_template_big_image_banner_btn_id);
        // Banner button clicks come to this view, and onClick forwards them to the base class
        // handler.
        bannerButton.setOnClickListener(this);
        imageTarget = new FeedTemplateImpl.ImageHolder();
        imageTarget.imageView = bigImageView;

        Resources resources = context.getResources();
        // The width is based on the shorter screen side, so it is the same in portrait and
        // landscape.
        int itemWidth = FeedTemplateUtils.getScreenMinSize(context)
                - (resources.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1) * 2);

        // Height follows the configured width:height ratio of the big image
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bigImageView.getLayoutParams();
        params.width = itemWidth;
        // Example: with a shorter side of 1080 px, m1 of 30 px and configured integers 16 and 9,
        // width is 1080 - 60 = 1020 and height is 1020 / 16 * 9 = 573.75, rounded to 574; the
        // float cast keeps the division from truncating before the multiply.
        params.height = Math.round(
                (float) itemWidth / resources.getInteger(FeedResources.IntegerIds.feed_list_big_image_width) *
                        resources.getInteger(FeedResources.IntegerIds.feed_list_big_image_height));
        bigImageView.setLayoutParams(params);
    }

    @Override
    protected void bindBottomInfo(FeedItem feedItem) {
        // Items whose data is not news data leave every child view as the previous bind left it.
        if (feedItem == null || !(feedItem.itemData instanceof FeedItemDataNews)) {
            return;
        }
        FeedItemDataNews newsData = (FeedItemDataNews) feedItem.itemData;
        // The button is hidden first on each bind so a state set by an earlier banner item does
        // not carry over; only the banner branch below shows it again.
        bannerButton.setVisibility(View.GONE);
        if (newsData == null || newsData.images == null || newsData.images.size() <= 0) {
            // With no images, nothing in the image area is shown and the whole item stays
            // clickable.
            bigImageView.setVisibility(View.GONE);
            videoLengthView.setVisibility(View.GONE);
            videoIconView.setVisibility(View.GONE);
            setClickable(true);
        } else {
            bigImageView.setVisibility(View.VISIBLE);
            // Any non-empty duration selects this overlay branch, even for types other than video,
            // image and gif, which then take the plain label path below.
            if ("video".equals(newsData.type) || "image".equals(newsData.type) || TextUtils.equals("gif", newsData.type) || !TextUtils.isEmpty(newsData.duration)) {
                videoLengthView.setText(newsData.duration);
                int topDrawableId, paddingLeft, drawablePadding;
                if ("video".equals(newsData.type)) {
                    topDrawableId = 0;
                    // A video without a duration shows only the play icon, never an empty label.
                    videoLengthView.setVisibility(TextUtils.isEmpty(newsData.duration) ? View.GONE : View.VISIBLE);
                    videoIconView.setVisibility(View.VISIBLE);
                } else if ("image".equals(newsData.type)) {
                    // The tips drawable goes in the first slot of
                    // setCompoundDrawablesWithIntrinsicBounds, which places it to the left of the
                    // duration text.
                    topDrawableId = FeedResources.DrawableIds.feed_image_tips;
                    videoIconView.setVisibility(View.GONE);
                    videoLengthView.setVisibility(View.VISIBLE);
                } else {
                    topDrawableId = 0;
                    videoIconView.setVisibility(View.GONE);
                    videoLengthView.setVisibility(View.VISIBLE);
                }
                paddingLeft = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m8);
                // With an empty duration the drawable padding is zero, so an image label holding
                // only the tips drawable has no trailing gap.
                drawablePadding = TextUtils.isEmpty(newsData.duration) ? 0
                        : getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m10);
                videoLengthView.setPadding(paddingLeft, 0, paddingLeft, 0);
                videoLengthView.setCompoundDrawablesWithIntrinsicBounds(topDrawableId, 0, 0, 0);
                videoLengthView.setCompoundDrawablePadding(drawablePadding);
                videoLengthView.setGravity(Gravity.CENTER_VERTICAL);
                setClickable(true);
            } else {
                videoLengthView.setVisibility(View.GONE);
                videoIconView.setVisibility(View.GONE);
                setClickable(true);
                // Only a banner with non-empty button text shows the button; the item itself then
                // stops being clickable so taps go to the button, and the label view's unlike
                // button is also routed to this view's onClick.
                if ("banner".equals(newsData.type) && newsData.banner != null && !TextUtils.isEmpty(newsData.banner.btnText)) {
                    bannerButton.setText(newsData.banner.btnText);
                    bannerButton.setVisibility(View.VISIBLE);
                    setClickable(false);
                    feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
                }
            }
        }
    }

    @Override
    protected void bindContent(FeedItem item, boolean backgroundChanged) {
        if (item != null && item.itemData != null && item.itemData instanceof FeedItemDataNews) {
            FeedItemDataNews newsData = (FeedItemDataNews) item.itemData;

            if (newsData.images != null && newsData.images.size() > 0) {
                // Only the first image is loaded, even when several are present.
                String imgUrl = newsData.images.get(0).image;
                FeedTemplateImpl.loadImage(getContext(), imgUrl, imageTarget, backgroundChanged, item);
            }
        }
        // The duration text colour is set on every bind, whether or not the item had images to
        // load.
        videoLengthView.setTextColor(feedDelegate.mContext.getResources().getColor(FeedResources.Color2.feed_video_length_txt_color_cu));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
