package com.baidu.mms.voicesearch.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.VoiceSearchShellActivity;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * A voice search that another app or part asks for by name: the shell opens as a third-party
 * entry (7), and the query that the session hands back reaches the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchInvokerTest {

    @After
    public void dropCallback() {
        VoiceSearchSession.getInstance().setThirdPartCallback(null);
    }

    @Test
    public void thirdPartySearchOpensShellAndReturnsQuery() {
        Application app = RuntimeEnvironment.getApplication();
        // The home page's mic controller has handed the voice module the app's context.
        VoiceSearchManager.getInstance().createSmallMicController(app, "searchbox", null);
        final String[] answer = new String[1];
        VoiceSearchInvoker.invoke("voiceSearchFromThird", new Class<?>[] {String.class},
                new Object[] {"{\"voiceFrom\":\"reader\",\"voiceSource\":\"novel\"}"},
                new IVoiceSearchInvokerCallback() {
                    @Override
                    public void onResult(int code, String result) {
                        answer[0] = code + ":" + result;
                    }
                });
        ShadowLooper.idleMainLooper();

        Intent shell = shadowOf(app).getNextStartedActivity();
        assertNotNull(shell);
        assertEquals(VoiceSearchShellActivity.class.getName(), shell.getComponent().getClassName());
        assertEquals(7, shell.getIntExtra("voiceSearchFrom", -1));
        assertEquals("reader", shell.getStringExtra("voiceFrom"));

        // What the recogniser does with a final result for a third-party entry.
        VoiceSearchSession.getInstance().getThirdPartCallback()
                .executeThirdSearch(app, Collections.<String>emptyList(), "{\"query\":\"tea\"}");
        assertEquals("0:{\"query\":\"tea\"}", answer[0]);
    }
}
