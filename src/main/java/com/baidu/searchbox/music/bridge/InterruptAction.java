/*
 * Adapts CallInterruptHandler to an RxJava Action1, so that RxBus can deliver each InterruptEvent
 * to onInterrupt. CallInterruptHandler.register subscribes this adapter on the main thread.
 */
package com.baidu.searchbox.music.bridge;

import com.baidu.searchbox.music.bridge.CallInterruptHandler.InterruptEvent;

import rx.functions.Action1;

class InterruptAction implements Action1<InterruptEvent>{
    final CallInterruptHandler handler;
    InterruptAction(CallInterruptHandler handler) {
        this.handler = handler;
    }

    @Override
    public void call(InterruptEvent event){
        interrupt(event);
    }

    public void interrupt(InterruptEvent event){
        handler.onInterrupt(event);
    }
}
