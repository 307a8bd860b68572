/*
 * Handler that, after normal dispatch, forwards each message to a listener held only through a
 * weak reference, so this handler does not keep the listener reachable; once the listener is
 * collected, messages are no longer forwarded.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {
    WeakHandler(T messageListener) {
        listenerRef = new WeakReference<>(messageListener);
    }
    final WeakReference<T> listenerRef;

    public interface MessageListener {
        void onMessage(Message message);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        MessageListener messageListener = listenerRef.get();
        if (messageListener != null) {
            messageListener.onMessage(msg);
        }
    }
}
