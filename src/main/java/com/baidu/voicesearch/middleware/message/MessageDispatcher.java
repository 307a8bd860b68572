package com.baidu.voicesearch.middleware.message;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide message bus of the voice search screens and mic buttons. A listener registers a
 * handler for a message code; a dispatched message is copied to every handler registered for its
 * code and runs on that handler's thread.
 */
public final class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    /** Message code, then listener, then the handler that the listener gave for that code. */
    private final Map<Integer, Map<Object, Handler>> handlers = new HashMap<>();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    /** Registers the listener's handler for one message code, replacing an earlier one. */
    public synchronized void register(Object listener, Handler handler, int what) {
        if (listener == null || handler == null) {
            return;
        }
        Map<Object, Handler> byListener = handlers.get(what);
        if (byListener == null) {
            byListener = new LinkedHashMap<>();
            handlers.put(what, byListener);
        }
        byListener.put(listener, handler);
    }

    /** Removes the listener from every message code. */
    public synchronized void unregister(Object listener) {
        Iterator<Map<Object, Handler>> it = handlers.values().iterator();
        while (it.hasNext()) {
            Map<Object, Handler> byListener = it.next();
            byListener.remove(listener);
            if (byListener.isEmpty()) {
                it.remove();
            }
        }
    }

    /** The listeners registered for the code, or null when there are none. */
    public synchronized Set<Object> getListeners(int what) {
        Map<Object, Handler> byListener = handlers.get(what);
        return byListener == null ? null : new HashSet<>(byListener.keySet());
    }

    /** Whether any handler is registered for the code. */
    public synchronized boolean hasHandlers(int what) {
        Map<Object, Handler> byListener = handlers.get(what);
        return byListener != null && !byListener.isEmpty();
    }

    /** Sends a copy of the message to each handler registered for its code */
    public void dispatch(Message message) {
        if (message == null) {
            return;
        }
        Set<Handler> targets;
        synchronized (this) {
            Map<Object, Handler> byListener = handlers.get(message.what);
            if (byListener == null) {
                return;
            }
            targets = new HashSet<>(byListener.values());
        }
        for (Handler handler : targets) {
            Message copy = Message.obtain(message);
            copy.setTarget(handler);
            handler.sendMessage(copy);
        }
    }

    /** Same as {@link #dispatch(Message)}. */
    public void sendMessage(Message message) {
        dispatch(message);
    }
}
