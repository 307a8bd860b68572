package com.baidu.searchbox.push;

import rx.functions.Action1;

/** Hands each {@link PushMsgManager.ServerPushMsg} event of the RxBus to the stream page. */
class CategoryMsgSubscriber implements Action1<PushMsgManager.ServerPushMsg> {
    final MessageStreamState stream;

    CategoryMsgSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(PushMsgManager.ServerPushMsg event) {
        stream.onEvent(event);
    }
}
