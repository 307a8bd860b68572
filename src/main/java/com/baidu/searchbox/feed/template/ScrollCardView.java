/*
 * Binds a horizontally scrolling card list for a feed item. bindFeedModel always runs the parent
 * bind first. It then returns early unless the data is a FeedCardListData with 5 to 10 cards. For
 * valid data it hides the top divider, binds the label and title, installs a new adapter with a
 * click listener and an exposure scroll listener, and leaves reportUserScroll to record scroll
 * events.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平滑动的卡片
 */
public class ScrollCardView extends HScrollTemplateView implements View.OnClickListener {

    public Context mContext;

    public ScrollCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void bindFeedModel(FeedItem feedModel, boolean bLight, boolean notifyChanged, boolean isVisitedMode) {
        super.bindFeedModel(feedModel, bLight, notifyChanged, isVisitedMode);

        // A null itemData also fails the instanceof test, so any return here leaves only the
        // parent's binding in place.
        if (feedModel.itemData == null || !(feedModel.itemData instanceof FeedCardListData)) {
            return;
        }

        FeedCardListData itemData = (FeedCardListData) feedModel.itemData;
        if (itemData.items == null) {
            return;
        }

        List<FeedCardListData.CardItem> cardItemList = itemData.items;

        // 卡片数量需在 5 到 10 之间
        if (cardItemList.isEmpty() || cardItemList.size() < 5 || cardItemList.size() > 10) {
            return;
        }

        // 顶部分割线
        upDivider.setVisibility(GONE);
        feedDelegate.mLabelView.bind(feedModel, bLight, isVisitedMode);

        titleView.setText(feedModel.itemData.title);
        titleView.setBackgroundResource(FeedResources.DrawableIds.feed_tpl_item_bg_1);

        // 绑定Adapter
        StarHScrollAdapter adapter = new StarHScrollAdapter(feedModel, cardItemList, feedDelegate);
        // A new adapter is installed on every bind. Clearing its listeners before adding one keeps
        // exactly one ScrollItemClickListener.
        recyclerView.setAdapter(adapter);
        adapter.clearClickListeners();
        adapter.addClickListener(new ScrollItemClickListener(this));
        // Scroll listeners are cleared first so that repeated binds do not stack exposure
        // listeners on the same RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new FeedExposureScrollListener(this));
    }

    /**
     * 上报用户滑动日志
     */
    final void reportUserScroll(String type, String action) {
        // The type argument is stored under "unitId" and action under "exts", with "type" fixed to
        // "user_scroll". If a put throws, the trace is printed and the event is still recorded
        // with the keys added so far.
        JSONObject ext = new JSONObject();
        try {
            ext.put("type", "user_scroll");
            ext.put("unitId", type);
            ext.put("exts", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedRuntime.getFeedContext().recordEvent("256", ext.toString());
    }
}
