/*
 * Opens the config web screen on a page URL and takes the JavaScript object the screen registered
 * on its web view. It calls applyConfig as the page would. Once the config file appears, reloading
 * SearchBoxConfig must give the URL from that text.
 */
package com.baidu.searchbox.developer;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.baidu.searchbox.config.SearchBoxConfig;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The config page: its page hands new config text to Bdbox_android_appConfig.applyConfig, which
 * writes the config file on external storage that the app reads at its next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigWebActivityTest {

    private final File file = new File(Environment.getExternalStorageDirectory(),
            SearchBoxConfig.getConfigFileName());

    @After
    public void tearDown() {
        // Deleting the file and reloading removes the XSEARCH value, so later tests see the
        // default again.
        file.delete();
        SearchBoxConfig.loadConfig(null);
    }

    @Test
    public void pageConfigIsSavedForTheNextStart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigWebActivity.class)
                .putExtra("load_url", "http://config.example/").putExtra("title", "config");
        ConfigWebActivity activity = Robolectric.buildActivity(ConfigWebActivity.class, intent).setup().get();
        WebView web = webView(activity.getWindow().getDecorView());
        ConfigWebActivity.ConfigJSInterface js = (ConfigWebActivity.ConfigJSInterface)
                shadowOf(web).getJavascriptInterface("Bdbox_android_appConfig");
        file.getParentFile().mkdirs();
        // Deleting any leftover file first makes the exists loop below wait for this write, not
        // for a file from an earlier run.
        file.delete();

        js.applyConfig("XSEARCH_DATA_URL=http://local.example/x\n");
        // The write ends after applyConfig returns, so this waits up to 100 × 50 ms = 5 s for the
        // file.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        SearchBoxConfig.loadConfig(null);
        assertEquals("http://local.example/x", SearchBoxConfig.getXSearchDataUrl());
        // After the config is applied, the web view's last loaded URL still starts with the
        // load_url extra.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://config.example/"));
    }
}
