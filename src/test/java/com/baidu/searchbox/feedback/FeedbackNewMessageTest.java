/*
 * Feeds answers into the new-message callback and watches the manager singleton's observable, its
 * new-message flag and its clear call. The manager is process-wide, so it is released after each
 * test.
 */
package com.baidu.searchbox.feedback;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Feedback reply notice: the plugin's answer to the new-message query is stored, observers (the
 * red dot) are told, and clearing hides it again; an unparsable answer reads as no message.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNewMessageTest {

    @After
    public void release() {
        FeedbackMessageManager.release();
    }

    @Test
    public void pluginReplyCountShowsDotUntilCleared() {
        FeedbackMessageManager manager = FeedbackMessageManager.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> told = new ArrayList<>();
        // Each notification's argument is stored, so the number of calls can be checked after each
        // reply.
        manager.getObserver().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                told.add(arg);
            }
        });

        // Result 0 with the text "3" is a parsable count; once the main looper runs what the
        // callback posted, there is one observer call and the flag reads 1.
        new NewMsgResultCallback(null).onResult(0, "3");
        ShadowLooper.idleMainLooper();
        assertEquals(1, told.size());
        assertEquals(1, manager.hasNewMessage());

        manager.clearNewMessage();
        assertEquals(0, manager.hasNewMessage());

        // The size stays at 1 because an unparsable reply neither notifies observers nor sets the
        // flag again.
        new NewMsgResultCallback(null).onResult(0, "three");
        ShadowLooper.idleMainLooper();
        assertEquals(1, told.size());
        assertEquals(0, manager.hasNewMessage());
    }
}
