package com.baidu.searchbox.push;

import rx.functions.Action1;

/** Hands each {@link TextMessageList} event of the RxBus to the stream page. */
class TextMessageListSubscriber implements Action1<TextMessageList> {
    final MessageStreamState stream;

    TextMessageListSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(TextMessageList event) {
        stream.onEvent(event);
    }
}
