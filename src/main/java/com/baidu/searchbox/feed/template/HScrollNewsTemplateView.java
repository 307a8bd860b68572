/*
 * Horizontally scrolling news card that binds a carousel feed item into the inherited recycler
 * view and reports which items users scroll into view. bindFeedModel checks the data, fills the
 * label bar and title, then installs a new adapter plus click and scroll listeners; the scroll
 * listener later calls reportUserScroll.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HScrollNewsTemplateView extends HScrollTemplateView {

    public HScrollNewsTemplateView(Context context) {
        super(context);
    }

    @Override
    public void bindFeedModel(FeedItem feedItem, boolean classic, boolean altStyle, boolean isFirst) {
        super.bindFeedModel(feedItem, classic, altStyle, isFirst);
        if (feedItem.itemData == null
                || !(feedItem.itemData instanceof CarouselFeedItem)) {
            return;
        }
        CarouselFeedItem slot = (CarouselFeedItem) feedItem.itemData;
        if (slot.carouselItems == null) {
            return;
        }
        List<CarouselFeedItem.CarouselItem> carouselItems = slot.carouselItems;

        // Only lists of 4 to 10 items are bound; for example, 3 or 11 items return here before the
        // adapter is replaced, so the recycler keeps whatever it showed before.
        if (carouselItems.isEmpty() || carouselItems.size() < 4 || carouselItems.size() > 10) {
            return ;
        }

        // A null title on the first carousel item hides the top divider.
        if (carouselItems.get(0).title == null) {
            upDivider.setVisibility(View.GONE);
        }
        feedDelegate.mLabelView.bind(feedItem, classic, isFirst);

        titleView.setText(((FeedItemData) feedItem.itemData).title);
        titleView.setClickable(false);

        FeedHScrollAdapter feedHScrollAdapter = new FeedHScrollAdapter(carouselItems, feedDelegate, upDivider);
        recyclerView.setAdapter(feedHScrollAdapter);
        feedHScrollAdapter.clearClickListeners();
        feedHScrollAdapter.addClickListener(new HScrollItemClickListener(this));
        // The recycler view outlives each bind, so its scroll listeners are cleared first;
        // otherwise every rebind would add another listener and the same scroll would be reported
        // several times.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new HScrollScrollListener(this));
    }

    /**
     * report 滑动事件
     */
    final void reportUserScroll(String unitId, String exts) {
        // Builds a user_scroll event with the unit id and the JSON-array string of exts. A
        // JSONException is only printed, and the event is still recorded under 256 with whatever
        // fields were put.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "user_scroll");
            object.put("unitId", unitId);
            object.put("exts", exts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedRuntime.getFeedContext().
                recordEvent("256", object.toString());

    }
}
