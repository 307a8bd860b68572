/*
 * Rx callback that casts each emitted object to DeleteEventHolder and passes it to the shared
 * state's onEvent overload for that type; any other type makes call throw ClassCastException.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.push.home.DeleteEventHolder;

import rx.functions.Action1;

class HomeMessageAction implements Action1 {
    final MyMessageMainState mainState;

    HomeMessageAction(MyMessageMainState mainstate) {
        mainState = mainstate;    
    }
    @Override
    public void call(Object t0) {
        handleEvent((DeleteEventHolder) t0);
    }

    public void handleEvent(DeleteEventHolder holder) {
        mainState.onEvent(holder);
    }
}
