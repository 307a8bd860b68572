/*
 * Rx action that passes a clicked template's view holder to the page view: call casts the untyped
 * tag, and onEvent forwards it to onTemplateClick.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.holder.ViewHolder;

import rx.functions.Action1;

class TemplateClickAction implements Action1 {
    final FeedPageView tab;

    TemplateClickAction(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void call(Object tag) {
        // Throws ClassCastException if anything other than a ViewHolder arrives.
        onEvent((ViewHolder) tag);
    }

    public void onEvent(ViewHolder holder) {
        tab.onTemplateClick(holder);
    }
}
