/*
 * Bridges an RxJava Action1 callback to the stream: each ImageCreator it receives is cast and
 * passed to MessageStreamState.onEvent.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class ImageCreatorSubscriber implements Action1 {
    final MessageStreamState stream;

    ImageCreatorSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(Object arg) {
        handleEvent((ImageCreator) arg);
    }

    public void handleEvent(ImageCreator event) {
        stream.onEvent(event);
    }
}
