/*
 * Rx callback that casts each emitted object to PushMsgManager.ServerPushMsg and passes it to the
 * shared state's onEvent; an object of any other type throws ClassCastException.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class SubscribeMessageAction implements Action1 {
    final MyMessageMainState mainState;

    SubscribeMessageAction(MyMessageMainState mainstate) {
        mainState = mainstate;    
    }
    @Override
    public void call(Object t0) {
        handleEvent((PushMsgManager.ServerPushMsg) t0);
    }

    public void handleEvent(PushMsgManager.ServerPushMsg msg) {
        mainState.onEvent(msg);
    }
}
