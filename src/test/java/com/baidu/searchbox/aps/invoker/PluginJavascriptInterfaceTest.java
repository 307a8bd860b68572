package com.baidu.searchbox.aps.invoker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.baidu.megapp.ma.Util;
import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web page asks for a plugin's installed version through the "Bdbox_android_plugin" bridge and
 * gets it back in the callback it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginJavascriptInterfaceTest {

    /** The host's side of the bridge: keeps what each callback was given. */
    static class Bridge extends PluginJavascriptInterface {
        final Map<String, String> results = new HashMap<String, String>();

        @Override
        protected void onProgressInHost(String callbackName, String data) {
        }

        @Override
        protected void onResultInHost(String callbackName, String result) {
            results.put(callbackName, result);
        }

        @Override
        protected Object[] parseInvokePluginOptionsInHost(String options) {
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
    public void getInstalledPluginVersionAnswersTheInstalledVersionOrMinusOne() {
        Plugin plugin = new Plugin("com.example.plugin.demo");
        plugin.version = 3;
        PluginDBManager.getInstance(app).handleImport(plugin);
        Bridge bridge = new Bridge();

        bridge.getInstalledPluginVersion("{\"package_name\":\"com.example.plugin.demo\"}", "cb1");
        bridge.getInstalledPluginVersion("{\"package_name\":\"com.example.none\"}", "cb2");
        bridge.getInstalledPluginVersion("{}", "cb3");

        assertEquals("3", bridge.results.get("cb1"));
        assertEquals("-1", bridge.results.get("cb2"));
        assertEquals("-1", bridge.results.get("cb3"));
    }

    /** The test APK (package com.example.plugin.demo, version 7) as a file. */
    public static File copyDemoApk(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "demo.apk");
        InputStream in = PluginJavascriptInterfaceTest.class.getResourceAsStream("/aps/demo.apk");
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    /**
     * The test APK as the plugin engine keeps it once installed. The APK is unsigned, so the app's
     * signature check refuses it at install: tests that need the plugin installed begin here.
     */
    public static void installDemoApk(Context context) throws Exception {
        File apk = new File(Util.getInstalledApkPath(context, "com.example.plugin.demo"));
        copyDemoApk(context).renameTo(apk);
        context.getSharedPreferences("megapp_packages", Context.MODE_PRIVATE).edit().putString("com.example.plugin.demo",
                new JSONObject().put("path", apk.getPath()).put("version_code", 7).toString()).commit();
    }
}
