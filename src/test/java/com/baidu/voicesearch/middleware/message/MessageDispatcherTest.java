/*
 * Two listeners are registered on the singleton MessageDispatcher for different codes, each with a
 * main-looper handler that records "name:what:obj". A 1553 message is dispatched and the looper
 * idled, so only the panel hears it. After both listeners unregister, code 1553 has no handlers
 * and a second dispatch adds nothing.
 */
package com.baidu.voicesearch.middleware.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The voice message bus: a message reaches every handler registered for its code, with its
 * payload, and nothing once the listener has unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /**
     * Each entry looks like "panel:1553:6": the recorder's name, the message code and the payload.
     */
    private static Handler recorder(final List<String> seen, final String name) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(name + ":" + msg.what + ":" + msg.obj);
            }
        };
    }

    @Test
    public void dispatchReachesRegisteredHandlersUntilUnregistered() {
        MessageDispatcher bus = MessageDispatcher.getInstance();
        List<String> seen = new ArrayList<>();
        Object panel = new Object();
        Object button = new Object();
        bus.register(panel, recorder(seen, "panel"), 1553);
        // The button listens on 1543, so it must not hear the 1553 message.
        bus.register(button, recorder(seen, "button"), 1543);

        assertTrue(bus.hasHandlers(1553));
        assertTrue(bus.getListeners(1553).contains(panel));

        Message close = Message.obtain();
        close.what = 1553;
        close.obj = 6;
        // Delivery is queued on the main looper, so nothing is recorded until the idle below.
        bus.dispatch(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
        assertEquals("panel:1553:6", seen.get(0));

        bus.unregister(panel);
        bus.unregister(button);
        // The panel was the only handler for 1553, so removing it leaves none.
        assertFalse(bus.hasHandlers(1553));
        Message again = Message.obtain();
        again.what = 1553;
        bus.dispatch(again);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1: the second dispatch reached no handler.
        assertEquals(1, seen.size());
    }
}
