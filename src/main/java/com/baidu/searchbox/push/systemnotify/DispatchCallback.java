/*
 * Receives the result of the message fetch the dispatcher activity starts, and ends the click
 * either way: fetched data goes to a new PushMessageDispatcher, while a failure falls back to the
 * handler built from the intent.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.push.MessageFetcher;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;

class DispatchCallback implements MessageFetcher.FetchCallback {
    final MessageNotifyDispatcherActivity activity;
    final NotifyAction action;
    final BaseNotification notification;

    DispatchCallback(MessageNotifyDispatcherActivity activity,
            NotifyAction action, BaseNotification notification) {
        this.activity = activity;
        this.action = action;
        this.notification = notification;

    }

    @Override
    public void onData(String data) {
        new PushMessageDispatcher().dispatchFetchMessage(data);
        // On success the locally built notification is never passed to the handler; the activity
        // simply finishes.
        activity.finish();
    }

    @Override
    public void onFailure() {
        activity.finishDispatch(action, notification);
    }
}
