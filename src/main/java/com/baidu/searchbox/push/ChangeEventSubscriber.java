/*
 * Bridges an RxJava Action1 callback to the message stream: each change event it receives is cast
 * to MessageEvents.ChangeEvent and handed to MessageStreamState.onEvent.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class ChangeEventSubscriber implements Action1 {
    final MessageStreamState stream;

    ChangeEventSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(Object arg) {
        handleEvent((MessageEvents.ChangeEvent) arg);
    }

    public void handleEvent(MessageEvents.ChangeEvent event) {
        stream.onEvent(event);
    }
}
