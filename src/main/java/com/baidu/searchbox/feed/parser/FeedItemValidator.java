/*
 * Decides whether a parsed FeedItem may be shown by checking its data against rules chosen by its
 * layout. FeedListParser and FeedResponseParser call isValidItem on the lazily created singleton
 * after parsing each item, then drop or report the items that fail. The layout comes from the
 * item's channel string, and each case casts itemData to the model class that ItemParserFactory's
 * parser builds for that layout. If a parser produced another type, the cast would throw
 * ClassCastException. The ad checks are static and need no instance.
 */
package com.baidu.searchbox.feed.parser;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.baidu.searchbox.feed.model.FeedApiItemData;
import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedCommandGridData;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedListData;
import com.baidu.searchbox.feed.model.FeedRecommendUserData;
import com.baidu.searchbox.feed.model.FeedTitleImageData;
import com.baidu.searchbox.feed.model.FeedVerticalTextData;
import com.baidu.searchbox.feed.model.GifShareItemData;
import com.baidu.searchbox.feed.model.PrefetchFeedItem;
import com.baidu.searchbox.feed.model.ShortVideoFeedItem;
import com.baidu.searchbox.feed.model.TextFeedItem;
import com.baidu.searchbox.feed.model.TextImageFeedItem;
import com.baidu.searchbox.feed.model.VideoFeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.util.List;

public class FeedItemValidator {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static FeedItemValidator instance;

    private FeedItemValidator() {

    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static FeedItemValidator getInstance() {
        if (instance == null) {
            synchronized (FeedItemValidator.class) {
                if (instance == null) {
                    instance = new FeedItemValidator();
                }
            }
        }
        return instance;
    }

    /**
     * An item counts as an ad when its data mode is "ad" or its feedFloorType is "1"; a null item
     * or null data gives false instead of throwing.
     */
    public static boolean isAdItem(FeedItem item) {
        if (item == null || item.itemData == null) return false;
        return "ad".equals(item.itemData.mode) || "1".equals(item.itemData.feedFloorType);
    }

    public static boolean isValidAdImage3(final FeedLayout layout, FeedItem item) {
        // The conditions run in order, so each one guards the next dereference. The cast below
        // runs only after the ad download fields and the title are known to be non-empty.
        if (isAdItem(item)
            && item.itemData.extraData != null
            && item.itemData.extraData.adDownload != null
            && !TextUtils.isEmpty(item.itemData.title)
            && !TextUtils.isEmpty(item.itemData.extraData.adDownload.packageName)
            && !TextUtils.isEmpty(item.itemData.extraData.adDownload.downloadUrl)
            && item.itemData instanceof FeedItemDataNews) {
            final FeedItemDataNews itemData = ((FeedItemDataNews) item.itemData);
            // Also needs the AD_IMG3 layout, more than one image and non-empty operate button
            // text; any missing piece returns false.
            return ((layout == FeedLayout.AD_IMG3)
                && itemData.hasMultipleImages()
                && (item.itemData.operate != null)
                && (item.itemData.operate.button != null)
                && !TextUtils.isEmpty(item.itemData.operate.button.text));
        }
        return false;
    }

    /**
     * Returns false for an empty channel, null item or data, or a channel FeedLayout does not
     * support as a template. Otherwise the switch decides, starting from true, so a case that sets
     * nothing, such as HIDDEN, passes.
     */
    public boolean isValidItem(String channel, FeedItem item) {
        if (TextUtils.isEmpty(channel)
                || item == null
                || item.itemData == null
                || !FeedLayout.isSupportTemplate(channel)) {
            return false;
        }
        boolean isValid = true;
        FeedItemData itemData = item.itemData;
        // The callers in this package pass item.channel, the same string ItemParserFactory used to
        // pick the parser, so the casts below line up with the parsed type.
        FeedLayout layout = FeedLayout.getLayout(channel);
        switch (layout) {
            case TITLE:
                // TITLE needs only a non-empty title.
                isValid = !(TextUtils.isEmpty(((FeedItemDataNews) itemData).title));
                break;
            case IMAGE1:
                FeedItemDataNews item1 = (FeedItemDataNews) itemData;
                // IMAGE1 needs a title and at least one image.
                isValid = !(TextUtils.isEmpty(item1.title)
                        || item1.images == null
                        || item1.images.size() < 1);
                break;
            case IMAGE3:
                isValid = ((FeedItemDataNews) itemData).hasMultipleImages();
                break;
            case WEATHER_ALARM:
                TextImageFeedItem img = (TextImageFeedItem) itemData;
                // WEATHER_ALARM needs all four of image, text0, description and text2 to be
                // non-empty.
                isValid = !(TextUtils.isEmpty(img.image)
                        || TextUtils.isEmpty(img.text0)
                        || TextUtils.isEmpty(img.description)
                        || TextUtils.isEmpty(img.text2));
                break;
            case REMINDER_IMAGE1:
                FeedTitleImageData item4 = (FeedTitleImageData) itemData;
                isValid = !(TextUtils.isEmpty(item4.title) || TextUtils.isEmpty(item4.image));
                break;
            case JOKES:
                FeedVerticalTextData verticalTextData = (FeedVerticalTextData) itemData;
                isValid = !(TextUtils.isEmpty(verticalTextData.content) || TextUtils.isEmpty(verticalTextData.title));
                break;
            case VIDEO:
                // Data without a "video" key is parsed as a plain news item and fails here.
                if (!(itemData instanceof ShortVideoFeedItem)) {
                    isValid = false;
                    break;
                }
                ShortVideoFeedItem videoFeedItem = (ShortVideoFeedItem) itemData;
                // A video item needs a title, at least one image and a non-empty video field.
                isValid = !(TextUtils.isEmpty(videoFeedItem.title)
                        || videoFeedItem.images == null
                        || videoFeedItem.images.size() < 1
                        || TextUtils.isEmpty(videoFeedItem.video));
                break;
            case BIG_IMAGE:
                isValid = ((FeedItemDataNews) itemData).hasImage();
                break;
            case HOT_WORD:
                FeedCommandGridData itemDataGrid = (FeedCommandGridData) itemData;
                // HOT_WORD needs exactly six grid entries, each with non-empty text; five entries
                // fail even if every one has text.
                if (itemDataGrid.mItems.size() == 6) {
                    for (int i = 0; i < itemDataGrid.mItems.size(); i++) {
                        if (TextUtils.isEmpty(itemDataGrid.mItems.get(i).text)) {
                            isValid = false;
                            break;
                        }
                    }
                } else {
                    isValid = false;
                }
                break;
            case POLYMERIZE:
                FeedListData listData = (FeedListData) itemData;
                // The first entry's type fixes the required count: "text" needs exactly 4 items
                // and "subscribe" exactly 3. For example, three "text" items fail.
                isValid = !(listData.items == null
                        || listData.items.size() <= 0
                        || !(("text".equals(listData.items.get(0).type) && listData.items.size() == 4)
                        || ("subscribe".equals(listData.items.get(0).type) && listData.items.size() == 3)));
                break;
            case SLIDE:
                // SLIDE needs carousel data with 4 to 10 entries inclusive, so 3 or 11 entries are
                // invalid.
                if (itemData instanceof CarouselFeedItem && !((CarouselFeedItem) itemData).carouselItems.isEmpty()) {
                    List<CarouselFeedItem.CarouselItem> tmp = ((CarouselFeedItem) itemData).carouselItems;
                    isValid = !(tmp.isEmpty() || tmp.size() < 4 || tmp.size() > 10);
                } else {
                    isValid = false;
                }
                break;
            case ASYNC:
                FeedApiItemData data = (FeedApiItemData) itemData;
                // ASYNC is valid only with an api object holding a non-empty url. A failure is
                // reported with code "4" and the api context when an api exists.
                isValid = !(data.api == null || TextUtils.isEmpty(data.api.url));
                if (!isValid) {
                    FeedTextUtils.reportItemError(data.api == null ? null : data.api.context, item.id, "4", null);
                }
                break;
            case TABVIDEO:
                VideoFeedItem videoItem = (VideoFeedItem) itemData;
                // TABVIDEO applies the same title, image and video checks as VIDEO, but to a
                // VideoFeedItem.
                isValid = !(TextUtils.isEmpty(videoItem.title)
                        || videoItem.images == null
                        || videoItem.images.size() < 1
                        || TextUtils.isEmpty(videoItem.video));
                break;
            case GIF:
                // The GIF and star layouts leave the check to their own model classes.
                isValid = GifShareItemData.hasValidGif((GifShareItemData) itemData);
                break;
            case STAR_BIG_IMAGE:
                isValid = ((FeedRecommendUserData) itemData).isRecommendValid();
                break;
            case STAR_TEXT:
                isValid = ((TextFeedItem) itemData).isValidText();
                break;
            case STAR_IMG3:
                isValid = ((PrefetchFeedItem) itemData).isValidPrefetch();
                break;
            case HIDDEN:
                // nothing to valid
                break;
            case STAR_FOLLOW:
                isValid = ((FeedCardListData) itemData).isCardListValid();
                break;
            case AD_IMG3:
                // AD_IMG3 reuses the static ad check, passing the resolved layout so that its
                // layout test holds.
                isValid = isValidAdImage3(layout, item);
                break;
            default:
                // Any layout without a case here is rejected.
                isValid = false;
                break;
        }
        return isValid;
    }
}
