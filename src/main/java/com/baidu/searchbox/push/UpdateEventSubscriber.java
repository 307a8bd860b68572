/*
 * Bridges an RxJava Action1 callback to the stream: each UpdateEvent it receives is cast and
 * passed to MessageStreamState.onEvent.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class UpdateEventSubscriber implements Action1 {
    final MessageStreamState stream;

    UpdateEventSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(Object arg) {
        handleEvent((UpdateEvent) arg);
    }

    public void handleEvent(UpdateEvent event) {
        stream.onEvent(event);
    }
}
