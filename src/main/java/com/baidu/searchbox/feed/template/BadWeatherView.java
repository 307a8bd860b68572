/*
 * Renders a weather alert feed card with an icon, city, condition, detail and send-time lines plus
 * a delete button. The constructor inflates the layout through the overridable inflateLayout,
 * looks up the child views and sizes the icon. bindFeedModel runs the base binding, fills the
 * texts only when clickEnable is false, and always reapplies day or night colors and reloads the
 * icon image. Each text line is hidden when its source field is empty.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TextImageFeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 坏天气模板
 */
public class BadWeatherView extends FeedRelativeLayout {
    /**
     * Pairs the icon with the TYPE_SHOW_ON_LOAD mode; the same holder is reused by every loadImage
     * call in applyTheme.
     */
    private FeedTemplateImpl.ImageHolder imageInfo;
    private Context mContext;
    // 图标
    private SimpleDraweeView icon;
    // 城市
    private TextView cityText;
    // 天气状况
    private TextView conditionText;
    // 天气详情(什么天气，什么警报)
    private TextView detailText;
    // 发布时间
    private TextView sendTimeText;

    /**
     * Shown only when the bound item has a dislike option; its clicks go to this view's own click
     * handling.
     */
    protected ImageView deleteButton;

    /**
     * Uses the passed value directly as a pixel text size for the city and condition lines; the
     * null checks let it run before those views are found.
     */
    @Override
    public void setTopOffset(int translation) {
        if (cityText != null) {
            cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, translation);
        }
        if (conditionText != null) {
            conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, translation);
        }
    }

    public BadWeatherView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Called from the constructor, so a subclass override runs before the subclass's own field
        // initializers; the inflated layout must contain every id looked up below, or the casts
        // and later calls fail.
        inflateLayout(inflater);
        int padding = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1);
        int verticalPadding = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2);
        // Horizontal padding m1 and top padding m2, with no bottom padding.
        setPadding(padding, verticalPadding, padding,0);
        icon = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_bad_weather_icon_id);
        cityText = (TextView) findViewById(FeedResources.IdRes.feed_template_bad_weather_city_id);
        conditionText = (TextView) findViewById(FeedResources.IdRes.feed_template_bad_weather_condition_id);
        detailText = (TextView) findViewById(FeedResources.IdRes.feed_template_bad_weather_detail_id);
        sendTimeText = (TextView) findViewById(FeedResources.IdRes.feed_template_bad_weather_send_time_id);

        // The bottom divider is kept in the delegate's mTailView, which applyTheme recolors, so
        // the layout must provide it.
        feedDelegate.mTailView = findViewById(FeedResources.IdRes.feed_template_bottom_divider_id);

        imageInfo = new FeedTemplateImpl.ImageHolder();
        imageInfo.imageView = icon;
        imageInfo.type = FeedTemplateImpl.ImageHolder.TYPE_SHOW_ON_LOAD;

        Resources res = mContext.getResources();
        // Icon width is one third of the smaller screen side after two m1 and two m5 margins, with
        // integer division; e.g. 1080 minus 60 minus 20 gives 1000, divided by 3 gives 333.
        int defaultSize = (FeedTemplateUtils.getScreenMinSize(mContext) -
                res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1) * 2 -
                res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m5) * 2) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        params.width = defaultSize;
        int smallImageHeight = res.getInteger(FeedResources.IntegerIds.feed_list_small_image_height);
        // Height keeps the small image aspect ratio from the integer resources using float
        // division; e.g. width 333 with a 3 by 2 ratio gives 333 / 3 * 2 = 222.
        params.height = Math.round((float) defaultSize
                / res.getInteger(FeedResources.IntegerIds.feed_list_small_image_width) * smallImageHeight);
        icon.setLayoutParams(params);

        deleteButton = (ImageView) findViewById(FeedResources.IdRes.feed_template_base_delete_id);
        deleteButton.setOnClickListener(this);
    }

    protected View inflateLayout(LayoutInflater inflater) {
        View layout = inflater.inflate(FeedResources.LayoutRes.feed_tpl_bad_weather, this);
        return layout;
    }

    @Override
    public void bindFeedModel(FeedItem model, boolean night, boolean clickEnable,
                              boolean useFrescoDefaultConfig) {
        super.bindFeedModel(model, night, clickEnable, useFrescoDefaultConfig);
        // With clickEnable true only the base binding and theme run, so the texts and visibilities
        // from the previous bind stay in place.
        if (!clickEnable) {
            bindContent(model);
        }
        applyTheme(model, night);
    }

    private void bindContent(FeedItem feedItem) {
        // Items whose data is not a TextImageFeedItem leave the view untouched.
        if (feedItem != null && feedItem.itemData != null && feedItem.itemData instanceof TextImageFeedItem) {
            if (feedItem.hasDislike()) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            TextImageFeedItem item = (TextImageFeedItem) feedItem.itemData;
            // An empty image hides the icon, though applyTheme still passes the empty image to
            // loadImage.
            if (TextUtils.isEmpty(item.image)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }

            // Each line follows the same rule: hidden when its field is empty, otherwise shown
            // with the field's text (text0 city, detail, description condition, text2 send time).
            if (TextUtils.isEmpty(item.text0)) {
                cityText.setVisibility(View.GONE);
            } else {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(item.text0);
            }

            if (TextUtils.isEmpty(item.detail)) {
                detailText.setVisibility(View.GONE);
            } else {
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(item.detail);
            }

            if (TextUtils.isEmpty(item.description)) {
                conditionText.setVisibility(View.GONE);
            } else {
                conditionText.setVisibility(View.VISIBLE);
                conditionText.setText(item.description);
            }

            if (TextUtils.isEmpty(item.text2)) {
                sendTimeText.setVisibility(View.GONE);
            } else {
                sendTimeText.setVisibility(View.VISIBLE);
                sendTimeText.setText(item.text2);
            }
        }
    }

    private void applyTheme(FeedItem feedItem, boolean night) {
        if (feedItem != null && feedItem.itemData != null && feedItem.itemData instanceof TextImageFeedItem) {
            TextImageFeedItem item = (TextImageFeedItem) feedItem.itemData;
            // A placeholder background for the current mode sits behind the icon while the image
            // loads.
            icon.setBackgroundResource(night ? FeedResources.DrawableIds.feed_goods_img_default_icon_cu 
                    : FeedResources.DrawableIds.feed_goods_img_default_icon_nu);
            FeedTemplateImpl.loadImage(getContext(), item.image, imageInfo, night, feedItem);
            // Passes the item's color string with the day and night resource colors to the helper;
            // the detail and send-time lines below follow the same pattern with their own
            // resources.
            FeedTemplateUtils.setTextColorByState(mContext.getApplicationContext(), cityText, item.text0Color, FeedResources.Color2.feed_title_txt_color_cu, FeedResources.Color2.feed_title_txt_color_nu, night);
            FeedTemplateUtils.setTextColorByState(mContext.getApplicationContext(), detailText, item.text3Color, FeedResources.Color2.feed_title_weather_condition_color_cr, FeedResources.Color2.feed_title_txt_color_nu, night);
            // The condition line takes its color only from text1Color, with no day or night
            // resource pair.
            FeedTemplateUtils.setTextColorFromString(conditionText, item.text1Color);
            FeedTemplateUtils.setTextColorByState(mContext.getApplicationContext(), sendTimeText, item.text2Color, FeedResources.Color2.feed_site_txt_color_cu, FeedResources.Color2.feed_site_txt_color_nu, night);
            setBackgroundResource(night
                    ? FeedResources.DrawableIds.feed_item_bg_cu : FeedResources.DrawableIds.feed_item_bg_nu);
            deleteButton.setImageResource(night
                    ? FeedResources.DrawableIds.feed_unlike_btn_icon_cu : FeedResources.DrawableIds.feed_unlike_btn_icon_nu);
            // The divider color is read from resources on each bind for the current mode.
            feedDelegate.mTailView.setBackgroundColor(night ? mContext.getResources().getColor(
                    FeedResources.Color2.feed_divider_color_cu) : mContext.getResources().getColor(FeedResources.Color2.feed_divider_color_nu));
        }
    }
}
