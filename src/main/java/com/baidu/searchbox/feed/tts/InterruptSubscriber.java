/*
 * Passes each InterruptEvent delivered by the RxBus subscription to its handler's onInterrupt,
 * which stops speech.
 */
package com.baidu.searchbox.feed.tts;

import rx.functions.Action1;

class InterruptSubscriber implements Action1<FeedTtsExternalHandler.InterruptEvent> {
        final FeedTtsExternalHandler owner;

        InterruptSubscriber(FeedTtsExternalHandler owner) {
            this.owner = owner;
        }


    @Override
    public void call(FeedTtsExternalHandler.InterruptEvent event) {
        this.owner.onInterrupt(event);
    }
}
