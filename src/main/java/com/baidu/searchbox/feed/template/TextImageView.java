/*
 * Shows a title-and-image item backed by FeedTitleImageData. The title is built from the plain
 * title in light mode or from textSkin otherwise, formatted by textType. The image is visible and
 * loaded only when its image string is non-empty.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedTitleImageData;
import com.baidu.searchbox.feed.util.FeedTextUtils;

public class TextImageView extends SingleImageView {

    public TextImageView(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitleText(FeedItemData itemData, boolean bLight) {
        // Any data that is not a FeedTitleImageData gets an empty title.
        CharSequence text = "";
        if (itemData instanceof FeedTitleImageData) {
            FeedTitleImageData titleImageItemData = (FeedTitleImageData) itemData;
            text = FeedTextUtils.formatTitle(titleImageItemData.textType,
                    bLight ? titleImageItemData.title : titleImageItemData.textSkin);
        }
        return text;
    }

    @Override
    protected void bindBottomInfo(FeedItem feedModel) {
        // Still calls the prepareBind hook first, as the parent does. Only the image's visibility
        // is set here.
        prepareBind();
        if (feedModel != null && feedModel.itemData instanceof FeedTitleImageData) {
            FeedTitleImageData feedItemData = (FeedTitleImageData) feedModel.itemData;
            imageView.setVisibility(TextUtils.isEmpty(feedItemData.image) ? GONE : VISIBLE);
        }
    }

    @Override
    protected void bindContent(FeedItem feedModel, boolean bLight) {
        if (feedModel != null 
                && feedModel.itemData != null
                && feedModel.itemData instanceof FeedTitleImageData) {
            FeedTitleImageData itemData = (FeedTitleImageData) feedModel.itemData;
            // The load is skipped when the image string is empty, which matches bindBottomInfo,
            // where the image is hidden in that case.
            if (!TextUtils.isEmpty(itemData.image)) {
                FeedTemplateImpl.loadImage(getContext(), itemData.image, imageHolder, bLight, feedModel);
            }
        }
    }
}
