/*
 * Bridges the ContentMessage subscription that ChannelFragment.onCreate registers through
 * subscribeDeferred, handing every message straight to onEvent, which filters by message id.
 */
package com.baidu.searchbox.feed.tab.fragment;

import com.baidu.searchbox.config.message.ContentMessage;

import rx.functions.Action1;

class MessageSubscriber implements Action1<ContentMessage> {
    final ChannelFragment fragment;
    MessageSubscriber(ChannelFragment fragment) {
        this.fragment = fragment;
    }
    public void onMessage(ContentMessage msg) {
        fragment.onEvent(msg);
    }

    @Override
    public void call(ContentMessage contentMessage) {
        onMessage(contentMessage);
    }
}
