package com.baidu.searchbox.push;

import rx.functions.Action1;

/** Hands each {@link SiteInfoCarrier} event of the RxBus to the stream page. */
class SiteInfoCarrierSubscriber implements Action1<SiteInfoCarrier> {
    final MessageStreamState stream;

    SiteInfoCarrierSubscriber(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void call(SiteInfoCarrier event) {
        stream.onEvent(event);
    }
}
