/*
 * RxBus callback that passes ChangeSourceMessage events to the manager's handleChangeSource,
 * dropping them until the manager is initialised.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.newtips.message.ChangeSourceMessage;

import rx.functions.Action1;

class ChangeSourceSubscriber implements Action1 {
    final NewTipsManager manager;

    ChangeSourceSubscriber(NewTipsManager newTipsManager) {
        this.manager = newTipsManager;
    }

    @Override
    public void call(Object t) {
        // Only ChangeSourceMessage objects may arrive here; any other type fails the cast.
        handleChangeSource((ChangeSourceMessage) t);
    }

    public void handleChangeSource(ChangeSourceMessage changeSourceMessage) {
        if (this.manager.isInited()) {
            this.manager.handleChangeSource(changeSourceMessage);
        }
    }
}
