/*
 * Rx callback that casts each emitted object to SiteInfoHolder and passes it to the shared state's
 * onEvent overload for that type.
 */
package com.baidu.searchbox.push;

import rx.functions.Action1;

class SiteInfoAction implements Action1 {
    final MyMessageMainState mainState;

    SiteInfoAction(MyMessageMainState mainstate) {
        mainState = mainstate;    
    }
    @Override
    public void call(Object t0) {
        handleEvent((SiteInfoHolder) t0);
    }

    public void handleEvent(SiteInfoHolder info) {
        mainState.onEvent(info);
    }
}
