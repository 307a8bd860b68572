/*
 * Bridges an RxJava Action1 callback to the stream: each RefreshEvent it receives is cast and
 * passed to MessageStreamState.onEvent.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class RefreshEventSubscriber implements Action1 {
    final MessageStreamState stream;

    RefreshEventSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(Object arg) {
        handleEvent((RefreshEvent) arg);
    }

    public void handleEvent(RefreshEvent event) {
        stream.onEvent(event);
    }
}
