/*
 * RxBus callback that passes ReadNodeMessage events to the manager's handleReadNode, dropping them
 * while the manager is not initialised.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.newtips.message.ReadNodeMessage;

import rx.functions.Action1;

class ReadNodeSubscriber implements Action1 {
    final NewTipsManager manager;

    ReadNodeSubscriber(NewTipsManager newTipsManager) {
        this.manager = newTipsManager;
    }

    @Override
    public void call(Object t) {
        // A ReadNodeMessage is the only type this callback accepts; anything else fails the cast.
        handleReadNode((ReadNodeMessage) t);
    }

    public void handleReadNode(ReadNodeMessage readNodeMessage) {
        if (this.manager.isInited()) {
            this.manager.handleReadNode(readNodeMessage);
        }
    }
}
