/*
 * Sends event and flow calls through the UBC module and then reads back what was stored by
 * querying UBC's tables through UbcTestStore. A coded reject shows up in Answer.code, and a null
 * code means the call was not refused. The store is reset before and after each test, so one
 * test's rows never appear in another's queries.
 */
package com.baidu.searchbox.reactnative.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.baidu.ubc.UbcTestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Stats from RN pages ("RNSearchBoxUBC"): an event with an id and values is stored by UBC for
 * upload; one without values is refused with code 101 and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxUBCModuleTest {

    /** UBC keeps the database of the app that first used it; each test starts and ends without it. */
    @Before
    @After
    public void forgetUbcStore() throws Exception {
        UbcTestStore.reset();
    }

    @Test
    public void pageEventIsStoredAndOneWithoutValuesRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RNSearchBoxUBCModule ubc = new RNSearchBoxUBCModule(new ReactApplicationContext(app));
        ubc.initialize();

        Answer refused = new Answer();
        // An event with an action id but no value is rejected with code 101.
        ubc.event("{\"actionId\":\"561\"}", refused);
        assertEquals("101", refused.code);

        Answer stored = new Answer();
        ubc.event("{\"actionId\":\"562\",\"value\":{\"page\":\"weather\",\"type\":\"show\"}}", stored);
        assertNull(stored.code);
        // The stored content is the value object as JSON, with its keys in the order they were
        // sent.
        assertEquals("{\"page\":\"weather\",\"type\":\"show\"}",
                UbcTestStore.query("SELECT content FROM event WHERE eventid = ?", "562"));
        // The refused event left no row at all, so the query for its id returns null.
        assertNull(UbcTestStore.query("SELECT content FROM event WHERE eventid = ?", "561"));
    }

    @Test
    public void firstFlowOfAChannelEndsAfterASecondStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RNSearchBoxUBCModule ubc = new RNSearchBoxUBCModule(new ReactApplicationContext(app));
        ubc.initialize();

        // Two flows are started on the same channel "feed". The end for 701 comes only after 702
        // has started, so ending the first flow must not be blocked by the second one.
        ubc.flow("{\"actionId\":\"701\",\"status\":\"start\",\"value\":{\"channelId\":\"feed\"}}", new Answer());
        ubc.flow("{\"actionId\":\"702\",\"status\":\"start\",\"value\":{\"channelId\":\"feed\"}}", new Answer());
        Answer ended = new Answer();
        ubc.flow("{\"actionId\":\"701\",\"status\":\"end\",\"value\":{\"channelId\":\"feed\",\"page\":\"list\"}}", ended);

        assertNull(ended.code);
        // The state column of the first flow's row reads "2" after its end call.
        assertEquals("2", UbcTestStore.query("SELECT state FROM flow WHERE flowid = ?", "701"));
    }

    /**
     * Keeps only the code of a coded reject; resolved values and throwable rejects are dropped.
     */
    private static class Answer implements Promise {
        String code;

        @Override
        public void resolve(Object value) {
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
        }

        @Override
        public void reject(Throwable e) {
        }
    }
}
