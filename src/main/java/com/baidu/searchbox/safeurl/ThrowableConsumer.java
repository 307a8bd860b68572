/*
 * An Rx Action1 that accepts a Throwable and takes no action on it.
 */
package com.baidu.searchbox.safeurl;

import rx.functions.Action1;

class ThrowableConsumer implements Action1<Throwable> {
    final SafeUrlManager manager;

    ThrowableConsumer(SafeUrlManager safeUrlManager) {
        this.manager = safeUrlManager;
    }

    @Override
    public void call(Throwable th) {
    }
}
