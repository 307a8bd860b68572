package com.baidu.searchbox.push;

import rx.functions.Action1;

/** Hands each {@link MessageKey} event of the RxBus to the stream page. */
class MessageKeySubscriber implements Action1<MessageKey> {
    final MessageStreamState stream;

    MessageKeySubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(MessageKey event) {
        stream.onEvent(event);
    }
}
