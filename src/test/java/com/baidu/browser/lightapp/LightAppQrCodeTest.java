/*
 * Runs the light app flow inside MainActivity. A connected Wi-Fi network and a storage permission
 * are faked, a TestServer answers the XSearch data URL, and XSearchUtils produces the intent from
 * which the activity is built. The test polls until the foreground container has its app id, asks
 * that container to start a QR scan, and then calls the barcode plugin's host method by name
 * through PluginInvoker. The page's last loaded URL must show the success call carrying the
 * scanned text. tearDown releases the controller and the server and clears the ZhiDa configs, so
 * later tests start with none.
 */
package com.baidu.browser.lightapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * A light app opened from its entry (its config fetched from the server) asks for a QR scan: the
 * scanner opens for it, and the code that the barcode plugin hands back to the host reaches the
 * page's success function.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppQrCodeTest {

    /**
     * Kept as a field so that tearDown can pause, stop and destroy the activity after the test.
     */
    private ActivityController<MainActivity> controller;
    private TestServer server;

    @After
    public void tearDown() {
        // Takes the activity through to destroy, then idles the looper so callbacks posted during
        // teardown run before the server closes.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        server.close();
        ZhiDaConfig.clearAll();
    }

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to any code that checks connectivity before fetching.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The light app's config comes from the XSearch data URL, here a local server.
        server = TestServer.start("{\"data\":{}}");
        // Points the XSEARCH_DATA_URL config key at the local server's /microapp path.
        server.pointConfig("XSEARCH_DATA_URL=/microapp");

        // Clears earlier intents, so the next read returns the one from invokeXSearchContainer.
        shadowOf(app).clearNextStartedActivities();
        XSearchUtils.invokeXSearchContainer(app, "{\"appid\":4242,\"url\":\"http://app.example/index.html\"}",
                "web", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Advances the main looper clock by three seconds, running the tasks scheduled inside that
        // window.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BdWindow window = controller.get().getMainContext().getBrowser().getCurrentWindow();
        WebView web = (WebView) window.getExploreView().getCurrentWebView().getWebView();

        WebappAblityContainer container = null;
        // Polls up to 100 times, 50 ms apart, for about five seconds in all, because the app id is
        // set asynchronously. The looper is idled on each round so that results posted to the main
        // thread can run.
        for (int i = 0; i < 100 && (container == null || container.getAppId() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            container = WebappContainerManager.getInstance().getForegroundContainer();
        }
        // The numeric appid 4242 from the launch JSON comes back as the string "4242".
        assertEquals("4242", container.getAppId());
        shadowOf(app).clearNextStartedActivities();
        // The last two arguments name the page's success and failure functions; onScan is the one
        // the page URL must show later.
        container.startQRcode("lightapp.device.QR_TYPE.QRCODE", "onScan", "onFail");
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(LightAppBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("lightapp.device.QR_TYPE.QRCODE", scan.getStringExtra("qr_type"));

        // Calls the host's handleLightAppResultText with a context, the scanned text and true,
        // naming the barcode plugin's package as the caller.
        PluginInvoker.invokeHost(6, "handleLightAppResultText",
                new Class<?>[] {Context.class, String.class, boolean.class},
                new Object[] {app, "http://code.example/", true}, "com.baidu.searchbox.barcode", null);
        ShadowLooper.idleMainLooper();
        // The result reaches the page as a javascript: URL, which is the last URL the WebView's
        // shadow recorded.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("javascript:onScan("));
        assertTrue(page, page.contains("\"qr_result\":\"http:\\/\\/code.example\\/\""));
    }
}
