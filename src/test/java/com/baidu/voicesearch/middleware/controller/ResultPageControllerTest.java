/*
 * A Host stub records the press times that the mic controller reports. A main-looper handler
 * registered on the singleton MessageDispatcher for code 1539 copies every message it gets. A
 * touch down and up on the mic frame, then an idle of the main looper, deliver both the press and
 * the message for the assertions. The second test checks that moving the controller to the landing
 * page leaves the mic label with text.
 */
package com.baidu.voicesearch.middleware.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.voicesearch.middleware.MiddlewareR;
import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The result page's mic button: a tap reports the press to its event handler and sends the
 * "start recognition" message (1539) that opens the voice panel, addressed to that handler and
 * naming the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPageControllerTest {

    /** Records what the mic controller tells its host. */
    static class Host implements MicEventHandler {
        /**
         * One entry for each press that the controller reports.
         */
        final List<Long> presses = new ArrayList<>();

        @Override
        public void bindController(BaseMicController controller) {
        }

        @Override
        public boolean isRecording() {
            return false;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void onHostAttached() {
        }

        @Override
        public void onHostDetached() {
        }

        /**
         * The only callback that is checked; the others do nothing.
         */
        @Override
        public void recordPressTime(long pressTime) {
            presses.add(pressTime);
        }

        @Override
        public void reportEvent(String eventType, String action, HashMap<String, String> paramsMap) {
        }

        @Override
        public void setVisibility(int visibility) {
        }
    }

    @Test
    public void tapOnMicStartsVoiceSearchForTheResultPage() {
        Host host = new Host();
        Map<String, Object> args = new HashMap<>();
        args.put("voiceFrom", "searchResult");
        ResultPageController controller = new ResultPageController(RuntimeEnvironment.getApplication(), host, args);

        final List<Message> received = new ArrayList<>();
        Object panel = new Object();
        // The handler runs on the main looper, so messages arrive only when the looper is idled.
        MessageDispatcher.getInstance().register(panel, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, since Android recycles the original
                // after handleMessage returns.
                received.add(Message.obtain(msg));
            }
        }, 1539);

        FrameLayout mic = controller.getMicFrame();
        // A down and an up 50 ms apart at the same point make one tap.
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher is a singleton, so the panel is unregistered before the assertions and
        // cannot outlive this test.
        MessageDispatcher.getInstance().unregister(panel);

        assertEquals(1, host.presses.size());
        assertEquals(1, received.size());
        // The message's obj is the host's hashCode, which addresses the message to that handler.
        assertEquals(host.hashCode(), received.get(0).obj);
        assertTrue("searchResult".equals(received.get(0).getData().getString("voiceFrom")));
    }

    @Test
    public void landingPageKeepsTheMicText() {
        Map<String, Object> args = new HashMap<>();
        args.put("voiceFrom", "searchResult");
        ResultPageController controller = new ResultPageController(RuntimeEnvironment.getApplication(), new Host(), args);

        // Switches the controller to the "land" source, with the same arguments.
        controller.changeVoiceFrom("land", args);

        TextView text = controller.getMicView().findViewById(MiddlewareR.IdRes.tv_btn_view);
        // The label must still have text after the switch.
        assertTrue(text.getText().length() > 0);
    }
}
