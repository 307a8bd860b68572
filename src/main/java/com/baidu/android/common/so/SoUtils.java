package com.baidu.android.common.so;

/**
 * Reports native-library events (a library that failed to load) to the statistics library,
 * which installs its listener at start through {@link #init}.
 */
public final class SoUtils {

    /** The event id of a native library that failed to load. */
    public static final String EVENT_SO_LOAD_FAILED = "so_load_failed";

    /** Receives the events. */
    public interface EventListener {
        /** One event: its id and its JSON payload. */
        void onEvent(String eventId, String event);
    }

    private static volatile EventListener sListener;

    private SoUtils() {
    }

    /** Sets the receiver of the events. */
    public static void init(EventListener listener) {
        sListener = listener;
    }

    /** Passes an event to the receiver, if one is set. */
    static void onEvent(String eventId, String event) {
        EventListener listener = sListener;
        if (listener != null) {
            listener.onEvent(eventId, event);
        }
    }
}
