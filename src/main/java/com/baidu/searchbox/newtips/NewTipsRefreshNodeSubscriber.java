/*
 * Bus callback that casts each received object to a refresh message and passes it to the owning UI
 * handler's refresh method, which updates the displayed tip.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.newtips.message.RefreshNodeMessage;

class NewTipsRefreshNodeSubscriber implements rx.functions.Action1 {

    final NewTipsUiHandler uiHandler;

    NewTipsRefreshNodeSubscriber(NewTipsUiHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

	@Override
	public void call(Object o) {
		// A payload of any other type throws ClassCastException here.
		onRefreshMessage((RefreshNodeMessage) o);
	}

	public void onRefreshMessage(RefreshNodeMessage newTipsRefreshNodeMessage) {
		uiHandler.onRefreshNodeMessage(newTipsRefreshNodeMessage);
	}

}
