package com.baidu.searchbox.aps.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Opening a plugin page from an intent (action com.baidu.searchbox.plugin.action.INVOKE): the
 * invoke activity starts the plugin's intent in the plugin engine and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInvokeActivityTest {
    private static final String PKG = "com.example.plugin.demo";

    /** The host's invoke activity, which adds nothing of its own. */
    public static class HostInvokeActivity extends PluginInvokeActivity {
        @Override
        protected boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] hostArgs) {
            return false;
        }

        @Override
        protected Object[] parseExtraInHost(Intent intent) {
            return null;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
    }

    @Test
    public void anInvokeIntentStartsThePluginPage() throws Exception {
        PluginJavascriptInterfaceTest.installDemoApk(app);
        Plugin plugin = new Plugin(PKG);
        plugin.version = 7;
        PluginDBManager.getInstance(app).handleImport(plugin);
        Intent invoke = new Intent("com.baidu.searchbox.plugin.action.INVOKE")
                .putExtra("package_name", PKG)
                .putExtra("intent", "intent:#Intent;action=com.example.plugin.demo.SHOW;end")
                .putExtra("class", "com.example.plugin.demo.MainActivity");

        HostInvokeActivity activity = Robolectric.buildActivity(HostInvokeActivity.class, invoke).setup().get();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.plugin.demo.SHOW", started.getAction());
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals("com.example.plugin.demo.MainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PluginInvokeManager.getInstance(app).hasOpen(PKG));
    }
}
