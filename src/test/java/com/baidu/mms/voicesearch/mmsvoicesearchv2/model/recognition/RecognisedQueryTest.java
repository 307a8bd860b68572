package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The end of a recognition: the recogniser's finish event carries the recognised words, and the
 * host (VoiceSearchCallbackImpl from the manifest's meta-data) opens the search for them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognisedQueryTest {

    @Test
    public void recognisedWordsOpenTheirSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // The voice panel sets the module's context when it opens, before anything is heard.
        VoiceSearchManager.setContext(app);
        // What the speech engine reports when it has recognised "weather" and the server sent
        // no command of its own.
        String finish = "{\"error\":0,\"origin_result\":{\"content\":{\"item\":[\"weather\"]}}}";
        VoiceRecognitionManager.getInstance().onEvent("asr.finish", finish, null, 0, 0);
        ShadowLooper.idleMainLooper();

        Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull("no search opened", search);
        String uri = search.toUri(0);
        assertTrue(uri, uri.contains("weather"));
    }
}
