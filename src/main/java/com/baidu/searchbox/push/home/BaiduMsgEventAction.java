/*
 * Bridges RxBus server push messages to MessageAggregateState.onEvent, which reloads the list; it
 * is subscribed in registerListener and dropped by unregisterAll.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.PushMsgManager;

import rx.functions.Action1;

class BaiduMsgEventAction implements Action1<PushMsgManager.ServerPushMsg> {

    final MessageAggregateState owner;

    BaiduMsgEventAction(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void call(PushMsgManager.ServerPushMsg action) {
        onBaiduMsgEvent(action);
    }

    public void onBaiduMsgEvent(PushMsgManager.ServerPushMsg baidumsgItem) {
        owner.onEvent(baidumsgItem);
    }

}
