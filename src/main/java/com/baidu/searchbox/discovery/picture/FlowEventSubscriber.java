package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.config.message.ContentMessage;

import rx.functions.Action1;

/**
 * Hands content messages from the bus (such as a font size change) to the activity.
 */
class FlowEventSubscriber implements Action1<ContentMessage> {
    final PictureBrowseActivity activity;

    FlowEventSubscriber(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ContentMessage message) {
        activity.onEvent(message);
    }
}
