/*
 * Click handler for one hot-word cell, built per cell by HotWordTemplateView with the item, its
 * cookie text and its blocked flag fixed at bind time. A click runs the item's command through the
 * feed context, stores the item's command position as the grid's label, then passes the click on
 * to the owning card.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.model.FeedCommandGridData;

class HotWordItemClickListener implements View.OnClickListener {
    final HotWordTemplateView owner;
    final IFeedContext feedContext;
    final FeedCommandGridData.GridCommandItem item;
    final boolean blocked;
    final String text;
    final TextEndsWithTextFlagView wordView;
    final FeedCommandGridData hotWordData;

    HotWordItemClickListener(HotWordTemplateView owner, IFeedContext feedContext, FeedCommandGridData.GridCommandItem item, boolean blocked, String text, TextEndsWithTextFlagView wordView, FeedCommandGridData hotWordData) {
        this.owner = owner;
        this.feedContext = feedContext;
        this.item = item;
        this.blocked = blocked;
        this.text = text;
        this.wordView = wordView;
        this.hotWordData = hotWordData;
    }

    @Override
    public void onClick(View v) {
        feedContext.invokeCommand(owner.mContext, item.cmd);
        // Only for cells not marked blocked at bind time does a click store the cookie text and
        // clear the cell's flag badge.
        if (!blocked) {
            feedContext.setCookie(text);
            wordView.setFlagText("");
            wordView.setShowFlag(false);
        }
        hotWordData.setLabel(item.cmdPos);
        owner.onClick(owner);
    }
}
