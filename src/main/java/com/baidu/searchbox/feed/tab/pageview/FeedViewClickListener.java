/*
 * Click handler for placeholder rows. A click on a TimeLine refreshes with source "2". A click on
 * a FeedFooterView in state 3 loads more after the last data item, or refreshes with source "3"
 * when the data list is empty. Footer clicks in any other state, and clicks on any other view, do
 * nothing.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.widget.feedflow.FeedFooterView;
import com.baidu.searchbox.feed.widget.feedflow.TimeLine;

import java.util.List;

class FeedViewClickListener implements android.view.View.OnClickListener {
    final FeedPageView.PlaceholderHolder holder;

    final FeedPageView tab;

    FeedViewClickListener(FeedPageView.PlaceholderHolder holder, FeedPageView tab) {
        this.holder = holder;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TimeLine) {
            holder.tab.refreshWithSource("2", true);
        } else if (view instanceof FeedFooterView) {
            switch (holder.tab.footerView.getState()) {
                case 3:
                    // A null adapter or a null data list makes a state-3 footer click do nothing.
                    if (holder.tab.adapter != null && holder.tab.adapter.getDataItems() != null) {
                        List items = holder.tab.adapter.getDataItems();
                        int size = items.size();
                        if (size > 0) {
                            holder.tab.loadMore((FeedItem) items.get(size - 1), true);
                        } else {
                            holder.tab.refreshWithSource("3", true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
