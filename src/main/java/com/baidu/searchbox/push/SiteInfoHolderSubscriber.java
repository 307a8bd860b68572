package com.baidu.searchbox.push;

import rx.functions.Action1;

/** Hands each {@link SiteInfoHolder} event of the RxBus to the stream page. */
class SiteInfoHolderSubscriber implements Action1<SiteInfoHolder> {
    final MessageStreamState stream;

    SiteInfoHolderSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(SiteInfoHolder event) {
        stream.onEvent(event);
    }
}
