/*
 * Bridges the IdHolder subscription that ChannelFragment.onCreate registers through
 * subscribeSticky, handing every delivered holder straight to onIdHolder.
 */
package com.baidu.searchbox.feed.tab.fragment;

import com.baidu.searchbox.feed.holder.IdHolder;

import rx.functions.Action1;

class IdHolderSubscriber implements Action1<IdHolder> {
    final ChannelFragment fragment;
    IdHolderSubscriber(ChannelFragment fragment) {
        this.fragment = fragment;
    }
    public void handle(IdHolder idHolder) {
        fragment.onIdHolder(idHolder);
    }
    @Override
    public void call(IdHolder idHolder) {
        handle(idHolder);
    }
}
