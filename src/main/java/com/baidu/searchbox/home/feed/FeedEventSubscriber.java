/*
 * Forwards each ContentMessage that RxBus delivers to the FeedContextImpl that registered this
 * subscriber; that object's onEvent acts only on message id 1.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.config.message.ContentMessage;

import rx.functions.Action1;

class FeedEventSubscriber implements Action1 {
        final FeedContextImpl feedContext;

        FeedEventSubscriber(FeedContextImpl context) {
            this.feedContext = context;
        }

        @Override
        public void call(Object event) {
            dispatchEvent((ContentMessage)event);
        }

        public void dispatchEvent(ContentMessage event) {
            feedContext.onEvent(event);
        }
    }
