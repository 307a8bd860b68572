package com.baidu.searchbox.common.event;

/**
 * Hands events from the base code to the statistics library without the base code knowing it:
 * the statistics part sets a listener at start, and {@link #onEvent} passes each event on.
 */
public final class EventBridge {

    /** Receives the events. */
    public interface Listener {
        /** One event: its id and its payload (usually JSON). */
        void onEvent(String eventId, String event);
    }

    private static volatile Listener sListener;

    private EventBridge() {
    }

    /** Sets the receiver; null stops passing events on. */
    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /** Passes an event to the receiver, if one is set. */
    public static void onEvent(String eventId, String event) {
        Listener listener = sListener;
        if (listener != null) {
            listener.onEvent(eventId, event);
        }
    }
}
