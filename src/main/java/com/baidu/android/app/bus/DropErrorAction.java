/*
 * Empty Throwable callback that RxBus.subscribeOn hands to doOnError, so that hook does nothing.
 */
package com.baidu.android.app.bus;

import rx.functions.Action1;

/**
 * 异常类，用来负责丢弃异常
 */
final class DropErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
    }
}
