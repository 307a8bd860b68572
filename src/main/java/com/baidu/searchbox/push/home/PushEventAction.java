/*
 * Forwards each MessageWrapper posted on RxBus to MessageAggregateState.onEvent, which reloads the
 * list when the wrapper carries a message.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.MessageWrapper;

import rx.functions.Action1;

class PushEventAction implements Action1<MessageWrapper> {

    final MessageAggregateState owner;

    PushEventAction(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void call(MessageWrapper action) {
        onPushEvent(action);
    }

    public void onPushEvent(MessageWrapper message) {
        owner.onEvent(message);
    }

}
