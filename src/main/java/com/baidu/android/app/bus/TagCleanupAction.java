/*
 * doOnNext step in each stream SubscriptionManager creates; it holds the manager and tag, but its
 * empty call does nothing.
 */
package com.baidu.android.app.bus;

import rx.functions.Action1;

/**
 * tag的action
 */
class TagCleanupAction implements Action1 {
    final SubscriptionManager manager;
    final Object tag;

    TagCleanupAction(SubscriptionManager manager, Object tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {

    }
}
