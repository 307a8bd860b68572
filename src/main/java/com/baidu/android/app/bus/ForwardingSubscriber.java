/*
 * Wrapper that TagOperator.lift builds around each downstream subscriber and records in
 * SubscriptionManager's per-tag list. The TagSubscription added to it means unsubscribing this
 * wrapper also unsubscribes the downstream and unregisters the tag's event class.
 */
package com.baidu.android.app.bus;

import rx.Subscriber;

/**
 * 转发事件，下游已取消订阅时不再转发
 */
class ForwardingSubscriber extends Subscriber {
    final SubscriptionManager.TagOperator lifter;
    final Subscriber downstream;


    ForwardingSubscriber(SubscriptionManager.TagOperator lifter, Subscriber downstream) {
        this.lifter = lifter;
        this.downstream = downstream;
    }

    @Override
    public void onCompleted() {
        if (!downstream.isUnsubscribed()) {
            downstream.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!downstream.isUnsubscribed()) {
            downstream.onError(e);
        }
    }

    @Override
    public void onNext(Object o) {
        if (!downstream.isUnsubscribed()) {
            downstream.onNext(o);
        }
    }


}
