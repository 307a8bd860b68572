/*
 * doOnError hook for RxBus.subscribeWithMode; its empty body does nothing with the error.
 */
package com.baidu.android.app.bus;

import rx.functions.Action1;

/**
 * 异常处理类，忽略异常
 */
final class SilentErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
    }
}
