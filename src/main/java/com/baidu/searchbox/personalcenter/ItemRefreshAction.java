/*
 * Action that forwards each ItemRefreshEvent to the personal-center state's onEventMainThread
 * handler, so an event subscription can reach that state.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.personalcenter.event.ItemRefreshEvent;

import rx.functions.Action1;

class ItemRefreshAction implements Action1<ItemRefreshEvent> {
    final PersonalCenterState state;

    ItemRefreshAction(PersonalCenterState state) {
        this.state = state;
    }

    @Override // rx.functions.Action1
    public void call(ItemRefreshEvent event) {
        this.state.onEventMainThread(event);
    }
}
