/*
 * Checks two entry points by resolving implicit intents against the app's manifest, then building
 * the resolved activity. The voice test drains the intents that the screen started and picks out
 * the voice search shell. The third-party test saves a whitelist that allows only one method and
 * records the plugin calls. It sends one call that is off the list and one that is on it, and
 * expects only the allowed call to be recorded. The finally block stops recording and empties the
 * whitelist even if an assertion fails, so later tests start without either.
 */
package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.baidu.searchbox.config.PluginCalls;
import com.baidu.searchbox.plugins.utils.PluginInvokeWhiteList;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system's web voice search action reaches the plugin invoke screen, which opens the app's
 * voice search and closes itself; another app's plugin call (THIRD_INVOKE) runs only when the
 * third-party whitelist allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInvokeActivityTest {

    @Test
    public void systemVoiceSearchOpensVoiceSearch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.speech.action.WEB_SEARCH");
        // Resolution only succeeds if the manifest declares the WEB_SEARCH action for this screen.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PluginInvokeActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(app, info.activityInfo.name);

        PluginInvokeActivity activity = Robolectric.buildActivity(PluginInvokeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        Intent voice = null;
        // Keeps the last started intent whose class ends in VoiceSearchShellActivity. If there is
        // none, voice stays null and the next line throws.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().endsWith("VoiceSearchShellActivity")) {
                voice = i;
            }
        }
        assertEquals("api_mbaiducom_voice", voice.getStringExtra("voiceFrom"));
    }

    @Test
    public void thirdPartyCallRunsOnlyWhenWhitelisted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Whitelists package com.demo.plugin, class Api and method run only; the js lists are
        // empty.
        PluginInvokeWhiteList.getInstance().saveWhiteList(app, "{\"third\":[{\"pkg\":\"com.demo.plugin\","
                + "\"info\":[{\"class\":\"Api\",\"method\":[{\"name\":\"run\"}]}]}],\"js\":{\"pkg\":[],\"host\":[]}}");
        // The returned list fills with "package/method" entries as calls run.
        List<String> calls = PluginCalls.record(true);
        try {
            // Another app's call, off the list (stop) and on it (run), as the system starts it.
            for (String method : new String[] {"stop", "run"}) {
                Intent intent = new Intent("com.baidu.searchbox.plugin.action.THIRD_INVOKE")
                        .putExtra("package_name", "com.demo.plugin").putExtra("class", "Api")
                        .putExtra("method_name", method);
                // MATCH_DEFAULT_ONLY resolves only activities with the DEFAULT category, as an
                // implicit start from another app does.
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                assertEquals(PluginInvokeThirdActivity.class.getName(), info.activityInfo.name);
                // The screen must be exported, or other apps could not start it.
                assertTrue(info.activityInfo.exported);
                intent.setClassName(app, info.activityInfo.name);
                Robolectric.buildActivity(PluginInvokeThirdActivity.class, intent).setup();
                ShadowLooper.idleMainLooper();
            }
        } finally {
            PluginCalls.stop();
            PluginInvokeWhiteList.getInstance().saveWhiteList(app, "");
        }
        // "stop" was refused and "run" went through.
        assertEquals(Arrays.asList("com.demo.plugin/run"), calls);
    }
}
