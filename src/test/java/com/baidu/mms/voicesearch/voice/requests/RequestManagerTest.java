/*
 * Feeds a resource-sync reply straight into RequestManager's inner ResSyncListener after init with
 * the test application, then reads the stored values back through PrefsStore.
 */
package com.baidu.mms.voicesearch.voice.requests;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.voicesearch.middleware.utils.PrefsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice resource reply: its module control is stored in the voice preferences. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void moduleControlWithoutPreSearchKeepsPreSearchOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestManager manager = RequestManager.getInstance();
        manager.init(app, null);
        // ResSyncListener is an inner class, so it is created from the manager instance; the
        // reply's module_control has a sign and no pre-search field.
        manager.new ResSyncListener().handleResponse(
                new JSONObject("{\"status\":1,\"module_control\":{\"sign\":7}}"));
        assertEquals(7, PrefsStore.getInt(app, "module_control_sign", 0));
        // With 0 passed as the default, a 1 here must have been written by handleResponse.
        assertEquals(1, PrefsStore.getInt(app, "pre_search_enable", 0));
    }
}
