package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system's web voice search action reaches the plugin invoke screen, which opens the app's
 * voice search and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInvokeActivityTest {

    @Test
    public void systemVoiceSearchOpensVoiceSearch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.speech.action.WEB_SEARCH");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PluginInvokeActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(app, info.activityInfo.name);

        PluginInvokeActivity activity = Robolectric.buildActivity(PluginInvokeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        Intent voice = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().endsWith("VoiceSearchShellActivity")) {
                voice = i;
            }
        }
        assertEquals("api_mbaiducom_voice", voice.getStringExtra("voiceFrom"));
    }
}
