/*
 * Checks the data channel between two module instances, each on its own React context. A page's
 * listen, post and removeListener calls all answer through one shared Answers recorder, so the
 * order of those answers can be asserted. Delivery to the listening page is read back from that
 * page's context after the main looper has been run.
 */
package com.baidu.searchbox.reactnative.modules;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Native-JS messages: a page listens for an action, another posts a notification of it, and the
 * listening page gets "rn_event_msg" with the value; after removeListener it gets nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxDataChannelModuleTest {

    @Test
    public void postedNotificationReachesListeningPageUntilRemoved() {
        ReactApplicationContext listening = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext posting = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RNSearchBoxDataChannelModule listener = new RNSearchBoxDataChannelModule(listening);
        RNSearchBoxDataChannelModule poster = new RNSearchBoxDataChannelModule(posting);
        Answers answers = new Answers();

        listener.addListener("{\"action\":\"order_paid\"}", answers);
        poster.postNotification("{\"action\":\"order_paid\",\"value\":\"id42\"}", answers);
        // Runs the work waiting on the main looper, so delivery queued there has reached the
        // listening context before its JS calls are counted.
        ShadowLooper.idleMainLooper();

        List<ReactContext.JSCall> calls = listening.getJSCalls();
        assertEquals(1, calls.size());
        assertEquals("emit", calls.get(0).method);
        assertEquals("rn_event_msg", calls.get(0).args.get(0));
        assertEquals("id42", calls.get(0).args.get(1));
        // The notification reaches only the pages that listened for the action; the page that
        // posted it gets no emit of its own.
        assertEquals(0, posting.getJSCalls().size());

        listener.removeListener("{\"action\":\"order_paid\"}", answers);
        poster.postNotification("{\"action\":\"order_paid\",\"value\":\"id43\"}", answers);
        ShadowLooper.idleMainLooper();
        // The count is still 1, so the second post, made after removeListener, added no emit.
        assertEquals(1, listening.getJSCalls().size());
        // Four answers come from four calls (addListener, post, removeListener, post). The fourth
        // still resolves {"result":true}, even though no page is listening any more.
        assertEquals(4, answers.resolved.size());
        assertEquals("{\"result\":true}", answers.resolved.get(3));
    }

    @Test
    public void removingAListenerTwiceAnswersTheSecondCall() {
        ReactApplicationContext page = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RNSearchBoxDataChannelModule module = new RNSearchBoxDataChannelModule(page);
        Answers answers = new Answers();

        module.addListener("{\"action\":\"order_paid\"}", answers);
        module.removeListener("{\"action\":\"order_paid\"}", answers);
        module.removeListener("{\"action\":\"order_paid\"}", answers);

        assertEquals(3, answers.resolved.size());
        // Answers turns a reject into "code:message", so this is a rejection with code 101 from
        // the second removeListener.
        assertEquals("101:action not existed", answers.resolved.get(2));
    }

    /**
     * Records every outcome in call order in one list: a resolved value as given, a coded reject
     * as "code:message" and a throwable reject as the exception itself.
     */
    private static class Answers implements Promise {
        final List<Object> resolved = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            resolved.add(value);
        }

        @Override
        public void reject(String code, String message) {
            resolved.add(code + ":" + message);
        }

        @Override
        public void reject(Throwable e) {
            resolved.add(e);
        }
    }
}
