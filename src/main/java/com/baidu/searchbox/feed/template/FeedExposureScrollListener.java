/*
 * When the card list settles to idle, collects the ext payload of every card from index 0 through
 * the last visible position whose enabled flag is still false. It sets each collected card's flag
 * to true and sends all collected payloads as one JSON array string through the holder's
 * reportUserScroll, together with the feed id. The per-card enabled flag is the only state shared
 * between scrolls, so a card is reported at most once until something clears that flag.
 */
package com.baidu.searchbox.feed.template;

import android.support.v7.widget.RecyclerView;

import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedItem;

import java.util.List;

import org.json.JSONArray;

/**
 * The {@link RecyclerView.OnScrollListener} for scroll card view.
 */
class FeedExposureScrollListener extends RecyclerView.OnScrollListener {

    final ScrollCardView holder;

    FeedExposureScrollListener(ScrollCardView holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state triggers a report, so dragging and settling states produce no
        // reporting.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (holder.feedDelegate.mFeedModel != null) {
                FeedItem model = holder.getFeedModel();
                if ((model.itemData != null) && (model.itemData instanceof FeedCardListData)) {
                    FeedCardListData subItems = (FeedCardListData) model.itemData;
                    if ((subItems.items != null) && (subItems.items.size() > 0)) {
                        List<FeedCardListData.CardItem> list = subItems.items;
                        // Example: with five cards and last equal to 2, indices 0, 1 and 2 are
                        // checked; if nothing is visible, last is -1 and the loop body never runs.
                        int last = holder.layoutManager.findLastVisibleItemPosition();
                        JSONArray exts = new JSONArray();
                        // Collect every not yet reported item up to and including the last position
                        for (int i = 0; i < last + 1 && i < list.size(); i++) {
                            FeedCardListData.CardItem item = null;
                            if (list.get(i) != null) {
                                item = list.get(i);
                            }
                            // A false flag means the card is not yet reported; setting it to true
                            // keeps later idle events from sending the same card again.
                            if (item != null && item.enabled == false) {
                                exts.put(item.ext);
                                item.enabled = true;
                            }
                        }

                        // The report is skipped when no new card came into view since the last
                        // one.
                        if (exts.length() > 0) {
                            holder.reportUserScroll(model.id, exts.toString());
                        }
                    }
                }
            }
        }
    }
}
