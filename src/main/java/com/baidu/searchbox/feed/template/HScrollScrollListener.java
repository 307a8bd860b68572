/*
 * Scroll listener for the news carousel. When scrolling comes to rest, it collects the ext values
 * of items from index 0 up to the last visible position that were not reported before, and sends
 * them in one reportUserScroll call with the feed item's id.
 */
package com.baidu.searchbox.feed.template;

import android.support.v7.widget.RecyclerView;

import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.baidu.searchbox.feed.model.FeedItem;

import java.util.List;

import org.json.JSONArray;

class HScrollScrollListener extends RecyclerView.OnScrollListener {
    final HScrollNewsTemplateView owner;

    HScrollScrollListener(HScrollNewsTemplateView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Work happens only on the change to idle, so one fling gives one report rather than one
        // per scroll step, and only while the owner has a feed model.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && owner.feedDelegate.mFeedModel != null) {
            FeedItem item = owner.getFeedModel();
            if (item.itemData == null || !(item.itemData instanceof CarouselFeedItem)) {
                return;
            }
            CarouselFeedItem slot = (CarouselFeedItem) item.itemData;
            if (slot.carouselItems == null) {
                return;
            }
            List<CarouselFeedItem.CarouselItem> carouselItems = slot.carouselItems;

            int n = carouselItems.size();
            if (n <= 0) {
                return;
            }

            // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out, which makes the loop run zero times; for example, last = 3 with 6 items
            // checks indices 0 to 3.
            int last = owner.layoutManager.findLastVisibleItemPosition();
            JSONArray exts = new JSONArray();
            // Walks from index 0 through the last visible index, within the list size. An item's clickable flag
            // marks it as already reported, so each item's ext is sent at most once.
            for (int i = 0; i < last + 1 && i < n; i++) {
                if (carouselItems.get(i) != null) {
                    CarouselFeedItem.CarouselItem carouselItem = carouselItems.get(i);
                    if (!carouselItem.clickable) {
                        exts.put(carouselItem.ext);
                        carouselItem.clickable = true;
                    }
                }
            }
            if(exts.length() > 0) {
                owner.reportUserScroll(item.id, exts.toString());
            }
        }
    }
}
