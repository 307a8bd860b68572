/*
 * Rx action that passes each received content message to the frame view's onEvent handler by way
 * of dispatchEvent.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.config.message.ContentMessage;

import rx.functions.Action1;

/* package */class EventAction implements Action1<ContentMessage> {
    final BdFrameView frameView;

    EventAction(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void call(ContentMessage message) {
        dispatchEvent(message);
    }

    public void dispatchEvent(final ContentMessage message) {
        frameView.onEvent(message);
    }
}
