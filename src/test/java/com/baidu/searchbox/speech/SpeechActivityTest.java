/*
 * Resolves the outside voice-search action through the package manager, starts SpeechActivity with
 * it and checks the intent that activity starts next: the shell activity, with source code 5 and
 * the caller's voiceFrom copied through. The shell is then built from that intent and must have
 * added the small up-screen fragment under its tag. The storage permission is granted first, and
 * the shell is paused, stopped and destroyed at the end, with the looper idled after, so it does
 * not stay alive past the test.
 */
package com.baidu.searchbox.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.VoiceSearchShellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A voice-search intent from outside reaches SpeechActivity, which opens the voice shell as a
 * weak entry; the shell then hosts the small up-screen panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechActivityTest {

    @Test
    public void voiceSearchIntentOpensShellHostingUpScreenPanel() {
        Application app = RuntimeEnvironment.getApplication();
        // The user has granted storage, so no permission screen comes first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent("com.baidu.searchbox.action.VOICESEARCH");
        intent.putExtra("voiceFrom", "home");
        // resolveActivity returns null when no manifest filter matches the action, which the next
        // assertion reports.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes the voice-search action", info);
        assertEquals(SpeechActivity.class.getName(), info.activityInfo.name);
        // Setting the class makes the intent explicit, as the system does once it has resolved the
        // action.
        intent.setClassName(app, info.activityInfo.name);

        Robolectric.buildActivity(SpeechActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        Intent shell = shadowOf(app).getNextStartedActivity();
        assertNotNull(shell);
        assertEquals(VoiceSearchShellActivity.class.getName(), shell.getComponent().getClassName());
        // With a default of -1, a missing extra cannot pass as 5.
        assertEquals(5, shell.getIntExtra("voiceSearchFrom", -1));
        assertEquals("home", shell.getStringExtra("voiceFrom"));

        ActivityController<VoiceSearchShellActivity> controller =
                Robolectric.buildActivity(VoiceSearchShellActivity.class, shell).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("SmallUpScreenFragmentTagName"));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
