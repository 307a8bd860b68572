/*
 * Handles the answer to the sub-feed detail fetch started by AdRequestRunnable and decides whether
 * the fetched item may replace its request item's parent in the list. The replacement is skipped
 * in three cases: the result has no item, the request item is no longer in the data manager, or
 * the parent sits at or above the last visible row. When the reference's item is an ad, each of
 * these outcomes, and a refused replacement, sends a DISCARD ad log with its own reason. A
 * successful replacement updates the data manager, redraws that row, saves the item under the
 * parent's id and reports action "5".
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemHolder;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.parser.FeedItemValidator;
import com.baidu.searchbox.feed.util.FeedTextUtils;

class AdRequestCallback implements FeedDataManager.FeedDetailCallback {
    /**
     * The runnable that issued the fetch. Its owner adapter reaches the page's data manager,
     * layout manager and adapter, and its item is the one looked up again below.
     */
    final AdRequestRunnable request;

    AdRequestCallback(AdRequestRunnable request) {
        this.request = request;
    }

    @Override
    public void onSubFeedUpdated(FeedItemHolder result, FeedItem.FeedItemRef feedItemRef, int statusCode) {
        // The ad check and the extra info come from the reference passed in, not from
        // request.item. extraInfo stays null for non-ad items and is only read by the ad logs.
        boolean isAd = FeedItemValidator.isAdItem(feedItemRef.item);
        FeedItemData.ExtraInfo extraInfo = null;
        if (isAd) {
            extraInfo = feedItemRef.item.itemData.extraInfo;
        }
        // No item in the result means nothing to insert. For ads, REQUEST_ERROR is logged only
        // when the status is not 200 or the item key is not "0", so a 200 answer with key "0" is
        // dropped without a log.
        if (result.item == null) {
            // request error
            if (isAd && (200 != statusCode
                         || !"0".equals(result.itemKey))) {
                ADRequester.sendAdLog(request.owner.tab.dataManager.getTabId(),
                                                ADRequester.ActionType.DISCARD,
                                                ADRequester.AdsAbandonType.REQUEST_ERROR,
                                                extraInfo);
            }
            return;
        }

        // The list may have changed while the fetch ran, so the request item is located again. A
        // negative index means it is gone, and nothing is replaced.
        int index = request.owner.tab.dataManager.indexOfFeed(request.item);
        if (index < 0) {
            // data changed
            if (isAd) {
                ADRequester.sendAdLog(request.owner.tab.dataManager.getTabId(),
                                                ADRequester.ActionType.DISCARD,
                                                ADRequester.AdsAbandonType.CLIENT_DATA_ERROR,
                                                extraInfo);
            }
            return;
        }

        // The target row is the request item's parent. Its index is compared with the layout
        // manager's last visible position, so rows at or above that position stay unchanged.
        int parent = request.owner.tab.dataManager.indexOfFeed(request.item.parentItem);
        int lastVisibleItem = request.owner.tab.layoutManager.findLastVisibleItemPosition();
        FeedItem item = result.item;
        // Replaced only when parent is greater than the last visible position: with 8 as the last, parent 12 is
        // replaced and parent 5 isn't.
        if (parent > lastVisibleItem) {
            //can be modified
            if (request.owner.tab.dataManager.replaceFeed(parent, item)) {
                // These steps run only after replaceFeed reports success. The adapter redraws just
                // that row, the item is cached under the parent's id, and the parent index goes
                // with action "5".
                request.owner.tab.adapter.notifyItemChanged(parent);
                request.owner.tab.dataManager.saveFeedWithKey(request.item.parentItem.id, item);
                FeedTextUtils.reportAction(null, item.id, "5",
                                                String.valueOf(parent));
            } else {
                // When replaceFeed refuses the swap, ads are logged as CLIENT_DATA_ERROR, the same
                // reason used when the request item has vanished.
                if (isAd) {
                    ADRequester.sendAdLog(request.owner.tab.dataManager.getTabId(),
                                                    ADRequester.ActionType.DISCARD,
                                                    ADRequester.AdsAbandonType.CLIENT_DATA_ERROR,
                                                    extraInfo);
                }
            }
        } else {
            // can't be modified
            if (isAd) {
                // When an ad is skipped because its parent row is already at or above the last
                // visible position, it is logged with SMOOTH_FAST.
                ADRequester.sendAdLog(request.owner.tab.dataManager.getTabId(),
                                                ADRequester.ActionType.DISCARD,
                                                ADRequester.AdsAbandonType.SMOOTH_FAST,
                                                extraInfo);
            }
            // A skipped replacement is reported with "6" and both indices as "last visible,parent", e.g.
            // "8,5".
            FeedTextUtils.reportAction(null, item.id, "6",
                                            lastVisibleItem + "," + parent);
        }
    }

    @Override
    public void onSubFeedLoaded(FeedItem.FeedItemRef feedItemRef) {
        // Whenever this callback fires, an ad item is logged as a DISCARD with FAIL. Non-ad items
        // are ignored, and the list is never touched here.
        if (FeedItemValidator.isAdItem(feedItemRef.item)) {
            FeedItemData.ExtraInfo extraInfo = feedItemRef.item.itemData.extraInfo;
            ADRequester.sendAdLog(request.owner.tab.dataManager.getTabId(),
                                            ADRequester.ActionType.DISCARD,
                                            ADRequester.AdsAbandonType.FAIL,
                                            extraInfo);
        }
    }
}
