/*
 * Bridges an RxJava Action1 callback to the stream: each StateEvent it receives is cast and passed
 * to MessageStreamState.onEvent.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class StateEventSubscriber implements Action1 {
    final MessageStreamState stream;

    StateEventSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(Object arg) {
        handleEvent((StateEvent) arg);
    }

    public void handleEvent(StateEvent event) {
        stream.onEvent(event);
    }
}
