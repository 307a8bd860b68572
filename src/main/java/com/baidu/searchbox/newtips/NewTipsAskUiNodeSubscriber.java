/*
 * Bus callback that casts each received object to an ask message and passes it to the owning UI
 * handler's ask method, so the handler does the work.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.newtips.message.AskUiNodeMessage;

class NewTipsAskUiNodeSubscriber implements rx.functions.Action1 {

    final NewTipsUiHandler uiHandler;

    NewTipsAskUiNodeSubscriber(NewTipsUiHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    @Override
    public void call(Object o) {
        // A payload of any other type throws ClassCastException here.
        onAskMessage((AskUiNodeMessage) o);
    }

    public void onAskMessage(AskUiNodeMessage newTipsAskUiNodeMessage){
        uiHandler.onAskUiNodeMessage(newTipsAskUiNodeMessage);
    }
}
