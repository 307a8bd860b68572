/*
 * Both tests work on files under external storage through BundleManager and RNUtils. tearDown
 * stops the local server, deletes the config file, clears TestConfigs and resets RNDBControl's
 * static sInstance, so the next test starts without this test's configuration or records. The list
 * test points SEARCH_BOX_HOST at an HttpServer on a free local port and reports a connected Wi-Fi
 * network. It then runs ListCheckTask.requestList; the server records the list request's query and
 * body and answers with one item whose download URL leads back to the same server.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Updating RN bundles: the list check asks the app server (getApsUrl, action=list) for newer
 * bundles, downloads the zip that the answer names, and keeps it only when its signature holds;
 * an unsigned zip is dropped and no bundle is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleListCheckTest {

    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        // The server is null after the drawable test, which never starts one.
        if (server != null) {
            server.stop(0);
        }
        config.delete();
        com.baidu.searchbox.config.TestConfigs.clear();
        java.lang.reflect.Field db = Class.forName("com.baidu.searchbox.reactnative.bundles.db.RNDBControl")
                .getDeclaredField("sInstance");
        // setAccessible lets the static field be written by reflection whatever its access
        // modifier.
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Drawables that an installed bundle gave the base stay in that bundle, so a newer base version gets them too. */
    @Test
    public void newBaseVersionGetsTheDrawablesOfInstalledBundles() throws Exception {
        // One record object is reused: it is saved as the base at version 1, then changed and
        // saved as the weather bundle at version 3.
        BundleRecord bundle = new BundleRecord();
        bundle.bundleId = "box.rnplugin.base";
        bundle.version = "1";
        BundleManager.getInstance().saveBundle(bundle);
        String weather = RNUtils.getBundleVersionPath("box.rn.weather", "3");
        new File(weather, "drawable-mdpi").mkdirs();
        new FileWriter(new File(weather, "drawable-mdpi/sun.png")).close();
        // Copies the weather bundle's drawables to the base, as the method name describes.
        RNUtils.copyDrawableToBase("box.rn.weather", weather);
        bundle.bundleId = "box.rn.weather";
        bundle.version = "3";
        BundleManager.getInstance().saveBundle(bundle);
        String base2 = RNUtils.getBundleVersionPath("box.rnplugin.base", "2");
        // Version 2 of the base starts with no drawable folder of its own, so sun.png can only
        // come from the installed weather bundle.
        RNUtils.copyDrawableToBase("box.rnplugin.base", base2);
        assertTrue(new File(base2, "drawable-mdpi/sun.png").exists());
    }

    @Test
    public void listedBundleIsDownloadedAndDroppedWithoutAValidSignature() throws Exception {
        final String[] list = new String[2];
        final CountDownLatch zipFetched = new CountDownLatch(1);
        // Port 0 lets the operating system pick a free port, which is read back later with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:%d";
        server.createContext("/aps", exchange -> {
            list[0] = exchange.getRequestURI().getQuery();
            // The body is decoded with URLDecoder so the check below can look for the plain JSON
            // key.
            list[1] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            // The answer has errno 0 and one item, for box.rn.weather at version 3. Its
            // download_url points at /bundles on this server, and its sign value does not hold for
            // the bytes that are served.
            String answer = "{\"errno\":\"0\",\"data\":{\"items\":[{\"package_name\":\"box.rn.weather\","
                    + "\"version\":\"3\",\"update_v\":\"1\",\"zip_summary\":\"00\",\"bundle_summary\":\"00\","
                    + "\"sign\":\"bm90LXNpZ25lZA\",\"download_url\":\""
                    + String.format(base, server.getAddress().getPort()) + "/bundles/weather.zip\"}]}}";
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/bundles", exchange -> {
            // Plain text, not a zip, so the check on the downloaded file cannot pass.
            byte[] body = "PK-not-signed".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The latch is released only after close, so a count of zero means the whole response
            // has been sent.
            zipFetched.countDown();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=" + String.format(base, server.getAddress().getPort()) + "\n");
        w.close();
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to the code under test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        new ListCheckTask().requestList();
        // At most 100 rounds of idling and a 100 ms wait, about ten seconds, ending early once the
        // zip has been fetched.
        for (int i = 0; i < 100 && zipFetched.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            zipFetched.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the listed zip was not downloaded", zipFetched.getCount() == 0);
        // The recorded query is passed as the failure message, so a failure shows what was
        // actually asked.
        assertTrue(list[0], list[0].contains("service=rn") && list[0].contains("action=list"));
        assertTrue(list[1], list[1].contains("\"item\""));

        // The zip is written and checked on the download's thread after the server has sent it.
        Thread.sleep(300);
        File version = new File(RNUtils.getBundleVersionPath("box.rn.weather", "3"));
        // Polls for up to 50 rounds of 50 ms for the version directory to be removed.
        for (int i = 0; i < 50 && version.exists(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the unsigned bundle was kept", version.exists());
        // The failed signature check leaves no bundle recorded for the weather package.
        assertNull(BundleManager.getInstance().getBundleInfo("box.rn.weather"));
    }
}
