/*
 * Rx action that casts each emitted item to ContentMessage and hands it to the activity's onEvent.
 * An item of any other type throws ClassCastException.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.config.message.ContentMessage;

import rx.functions.Action1;

class EventSubscriber implements Action1 {
    final LightBrowserActivity activity;

    EventSubscriber(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object t) {
        handleEvent((ContentMessage) t);
    }

    public void handleEvent(ContentMessage event) {
        activity.onEvent(event);
    }
}
