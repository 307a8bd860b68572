/*
 * Rx callback that casts each emitted object to MessageWrapper and hands it to the shared state's
 * onEvent overload for that type.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class MessageWrapperAction implements Action1 {
    final MyMessageMainState mainState;

    MessageWrapperAction(MyMessageMainState mainstate) {
        mainState = mainstate;    
    }
    @Override
    public void call(Object t0) {
        handleEvent((MessageWrapper) t0);
    }

    public void handleEvent(MessageWrapper wrapper) {
        mainState.onEvent(wrapper);
    }
}
