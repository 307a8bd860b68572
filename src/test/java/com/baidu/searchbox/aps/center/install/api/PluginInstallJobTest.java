/*
 * Robolectric tests of PluginInstallManager's install, uninstall, silent install, pause and
 * resume, and dependency paths, run against a local JDK HttpServer that serves the bundled test
 * APKs. setUp resets the singletons and initialises PluginManager. It then registers
 * TestNetDataCallback in the app's metadata, starts the APK server and a TestServer that answers
 * DNS requests, and builds the two records the callback returns, each carrying its APK's MD5. Most
 * tests start an install through awaitResult, which pumps the main looper until the callback
 * reports. They then check the result code, the APK requests the handlers logged and the installed
 * state.
 */
package com.baidu.searchbox.aps.center.install.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.aps.invoker.PluginJavascriptInterfaceTest;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.PluginNetData;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.plugins.aps.callback.NetDataCallbackImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Installing a plugin: the server's record comes through the host's net callback, the APK is
 * downloaded from the record's url, checked, and handed to the plugin engine, which asks the app's
 * signature check. The test APKs are unsigned, so the engine refuses them; tests that need an
 * installed plugin begin behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallJobTest {
    private static final String PKG = "com.example.plugin.demo";
    private static final String BASE = "com.example.plugin.base";

    /** The host's answer: the plugin record that the test serves; the rest is the app's own. */
    public static class TestNetDataCallback extends NetDataCallbackImpl {
        /**
         * The test never holds an instance of this callback, so its records are set through static
         * fields, which setUp replaces before each test.
         */
        static Plugin served;
        static Plugin dependency;

        @Override
        public boolean getNetDataInHost(String packageName, IResponseHandler.ResponseCallback<PluginList> callback) {
            PluginList list = new PluginList();
            // Answers the demo package with served and any other package with dependency, as a
            // one-item list passed to the callback with code 0 before returning.
            list.setPluginList(Collections.singletonList(packageName.equals(PKG) ? served : dependency));
            callback.handleResponse(0, null, list);
            return true;
        }

        @Override
        public boolean getNetDataListInHost(IResponseHandler.ResponseCallback<PluginList> callback) {
            // Returns false and never calls back for list requests.
            return false;
        }
    }

    private HttpServer server;
    private TestServer dns;
    private Application app;
    /**
     * Counts requests for /missing.apk, which answers 404 every time.
     */
    private final AtomicInteger missingRequests = new AtomicInteger();
    /**
     * The pause test releases this latch so that /slow.apk sends the rest of its first response.
     */
    private final CountDownLatch slowRest = new CountDownLatch(1);
    /**
     * The last Range header /slow.apk received; volatile because a server thread writes it and the
     * test thread reads it.
     */
    private volatile String slowRange;
    /**
     * The name, demo or base, of each APK request in arrival order; synchronized because the
     * handlers run on server threads.
     */
    private final List<String> apkRequests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
        // The metadata goes into Robolectric's mutable package info so that code reading the app's
        // meta-data sees it.
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // Points the host's net callback at TestNetDataCallback, so plugin records come from the
        // test rather than from the network.
        info.metaData.putString("aps.plugin.callback.net", TestNetDataCallback.class.getName());

        final byte[] apk = readApk("demo.apk");
        final byte[] baseApk = readApk("base.apk");
        // Port 0 lets the system pick a free port; the record URLs read it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/demo.apk", exchange -> {
            apkRequests.add("demo");
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.createContext("/slow.apk", exchange -> {
            slowRange = exchange.getRequestHeaders().getFirst("Range");
            // A header such as bytes=300- is reduced to its digits, giving 300; with no header the
            // response starts at byte 0.
            int from = slowRange == null ? 0 : Integer.parseInt(slowRange.replaceAll("[^0-9]", ""));
            // 200 with the full length for a fresh request, and 206 with only the remaining length
            // when resuming.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            // A fresh request sends only the first 300 bytes and flushes them so the client sees
            // progress. It then holds the connection until slowRest is released or 10 s pass, and
            // continues from byte 300.
            if (from == 0) {
                exchange.getResponseBody().write(apk, 0, 300);
                exchange.getResponseBody().flush();
                try {
                    slowRest.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                from = 300;
            }
            exchange.getResponseBody().write(apk, from, apk.length - from);
            exchange.close();
        });
        server.createContext("/base.apk", exchange -> {
            apkRequests.add("base");
            exchange.sendResponseHeaders(200, baseApk.length);
            exchange.getResponseBody().write(baseApk);
            exchange.close();
        });
        server.createContext("/missing.apk", exchange -> {
            missingRequests.incrementAndGet();
            // -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        dns = TestServer.start("{\"data\":[{\"result\":[{\"host\":\"127.0.0.1\",\"iplist\":[\"127.0.0.1\"]}]}]}");
        // Points SMART_DNS_URL at this server's /smartdns?svc=box path, which the retry test later
        // finds among its requests.
        dns.pointConfig("SMART_DNS_URL=/smartdns?svc=box");

        // The MD5 is taken from a file, so each APK is written to md5.apk in the cache and hashed;
        // the base APK below overwrites the same file.
        File file = new File(app.getCacheDir(), "md5.apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk);
        out.close();
        PluginNetData served = new PluginNetData(PKG);
        served.name = "Demo";
        served.version = 7;
        served.visible = true;
        served.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/demo.apk";
        served.fullApkMd5 = CommonUtils.toMd5(file, false);
        TestNetDataCallback.served = served;

        FileOutputStream baseOut = new FileOutputStream(file);
        baseOut.write(baseApk);
        baseOut.close();
        PluginNetData dependency = new PluginNetData(BASE);
        dependency.name = "Base";
        dependency.version = 1;
        dependency.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/base.apk";
        dependency.fullApkMd5 = CommonUtils.toMd5(file, false);
        TestNetDataCallback.dependency = dependency;
    }

    @After
    public void tearDown() {
        server.stop(0);
        dns.close();
    }

    /** Starts the install as the plugin centre does and waits for its result: {code, extra}. */
    private Object[] install() throws Exception {
        // startInstall is the entry point the plugin centre uses; awaitResult keeps the code and
        // the extra string it reports.
        return awaitResult(callback -> PluginInstallManager.getInstance(app).startInstall(PKG, callback));
    }

    /** Starts an install of the plugin, handing it the callback, and waits for its result. */
    private Object[] awaitResult(Consumer<PluginInstallCallback> start) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 gets the int result code, and slot 1 the extra string that tests read with
        // ExtraInfo.parse.
        final Object[] result = new Object[2];
        start.accept((packageName, resultCode, extraInfo) -> {
            result[0] = resultCode;
            result[1] = extraInfo;
            done.countDown();
        });
        // Background installs retry on the main looper, after 30 s, 60 s, 120 s and 240 s.
        for (int i = 0; i < 400 && done.getCount() > 0; i++) {
            // Each round advances the looper 5 s and waits up to 50 ms. 400 rounds cover 2000 s of
            // looper time, well past the 30+60+120+240 = 450 s of retry delays.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            done.await(50, TimeUnit.MILLISECONDS);
        }
        // Fails when all 400 rounds pass without a result.
        assertTrue("no install result", done.getCount() == 0);
        return result;
    }

    @Test
    public void anUnsignedPluginIsDownloadedAndRefusedAtInstall() throws Exception {
        // Ends with code 2 after exactly one demo download, so the refusal comes after the
        // download; the installed version stays -1.
        assertEquals(2, install()[0]);
        assertEquals(Collections.singletonList("demo"), apkRequests);
        assertEquals(null, PluginGroupManager.getPluginGroup(app, PKG).installPlugin);
        assertTrue(!MAPackageManager.getInstance(app).isPackageInstalled(PKG));
        assertEquals(-1, PluginInstallManager.getInstance(app).getInstalledVersion(PKG));
    }

    @Test
    public void aPluginTheServerDisablesIsNotInstalled() throws Exception {
        // The served record marked disabled gives code 2 with status 103 in the extra info.
        TestNetDataCallback.served.enable = false;

        Object[] result = install();

        assertEquals(2, result[0]);
        assertEquals(103, PluginInstallCallback.ExtraInfo.parse((String) result[1]).statusCode);
        assertEquals(null, PluginGroupManager.getPluginGroup(app, PKG).installPlugin);
        assertTrue(!MAPackageManager.getInstance(app).isPackageInstalled(PKG));
    }

    @Test
    public void uninstallRemovesThePluginAndKeepsItOnOffer() throws Exception {
        // The demo APK goes into the engine directly and is recorded as installed at version 7,
        // with the served record stored as its net data.
        PluginJavascriptInterfaceTest.installDemoApk(app);
        Plugin installed = new Plugin(PKG);
        installed.version = 7;
        PluginDBManager.getInstance(app).handleImport(installed);
        PluginDBManager.getInstance(app).handleNet(TestNetDataCallback.served);
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {-1};

        // Uninstall has its own two-argument callback and reports code 1 here.
        PluginInstallManager.getInstance(app).uninstall(PKG, (packageName, resultCode) -> {
            code[0] = resultCode;
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, code[0]);
        assertTrue(!MAPackageManager.getInstance(app).isPackageInstalled(PKG));
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(app, PKG);
        assertEquals(null, group.installPlugin);
        // After the uninstall, the served version-7 record remains as the group's updatePlugin, so
        // the plugin stays on offer.
        assertEquals(7, group.updatePlugin.version);
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aFailedDownloadIsRetriedOnlyOnWifiAndAtMostThreeTimes() throws Exception {
        // /missing.apk answers 404 every time, so every attempt fails.
        TestNetDataCallback.served.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk";
        setNetwork(ConnectivityManager.TYPE_MOBILE);

        // On a mobile network there is one request and no retry, ending with status 101.
        Object[] mobile = install();

        assertEquals(2, mobile[0]);
        assertEquals(101, PluginInstallCallback.ExtraInfo.parse((String) mobile[1]).statusCode);
        assertEquals(1, missingRequests.get());

        // The counter is reset so the Wi-Fi count stands alone: 4 is the first attempt plus three
        // retries, ending with status 105.
        missingRequests.set(0);
        setNetwork(ConnectivityManager.TYPE_WIFI);

        Object[] wifi = install();

        assertEquals(2, wifi[0]);
        assertEquals(105, PluginInstallCallback.ExtraInfo.parse((String) wifi[1]).statusCode);
        assertEquals(4, missingRequests.get());
        // The first retry asks the configured DNS server for the download host's addresses.
        assertTrue(dns.takeRequest().startsWith("GET /smartdns?svc=box"));
    }

    @Test
    public void silentInstallFetchesAnInstalledPluginsUpdateOnWifiUnlessTheUserRemovedIt() throws Exception {
        // Installed at version 6 while the served record is version 7, so there is an update for
        // the silent install to fetch.
        Plugin installed = new Plugin(PKG);
        installed.version = 6;
        PluginDBManager.getInstance(app).handleImport(installed);
        PluginDBManager.getInstance(app).handleNet(TestNetDataCallback.served);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Marks the plugin as removed by the user, which keeps the first silent run from
        // downloading.
        PluginSilentInstallManager.getInstance(app).saveCacheManualUninstall(PKG);

        PluginSilentInstallManager.getInstance(app).doSilentInstall();
        // No callback is waited on here, so the test sleeps 500 ms and then checks that no APK was
        // requested.
        Thread.sleep(500);
        assertEquals(Collections.emptyList(), apkRequests);

        // Clearing the aps_manual_uninstall preferences drops that mark, so the second run
        // downloads.
        app.getSharedPreferences("aps_manual_uninstall", Context.MODE_PRIVATE).edit().clear().commit();
        Object[] result = awaitResult(callback -> {
            // The silent install takes no callback, so one is registered on the install cache for
            // the package before the run starts.
            PluginInstallCache.getInstance(app).addCallback(PKG, callback);
            PluginSilentInstallManager.getInstance(app).doSilentInstall();
        });
        assertEquals(Collections.singletonList("demo"), apkRequests);
        // The unsigned update is refused at install, so the installed version stays.
        assertEquals(2, result[0]);
        assertEquals(6, PluginInstallManager.getInstance(app).getInstalledVersion(PKG));
    }

    @Test
    public void anOpenPluginsInstallWaitsForTheAppRestart() throws Exception {
        // The plugin is recorded as open, so the install ends with code 3 and the installed
        // version stays -1.
        PluginInvokeManager.getInstance(app).recordOpen(PKG);

        assertEquals(3, install()[0]);
        assertEquals(-1, PluginInstallManager.getInstance(app).getInstalledVersion(PKG));

        // The download is kept for the install that PluginRestartInstallManager starts after
        // the restart (which the engine would refuse, the test APK being unsigned).
        assertTrue(PluginInstallCache.getInstance(app).getStateInfo(PKG).needRestart);
        assertTrue(PluginInstallCache.getInstance(app).getStateInfo(PKG).hasDownload);
    }

    @Test
    public void aPluginsDependencyIsInstalledFirst() throws Exception {
        // dependence is a JSON array naming the base package; handleNet stores the changed record
        // so the install sees it.
        TestNetDataCallback.served.dependence = "[{\"package_name\":\"" + BASE + "\",\"name\":\"Base\"}]";
        PluginDBManager.getInstance(app).handleNet(TestNetDataCallback.served);

        Object[] result = install();

        // The unsigned dependency is refused at install, and the plugin is not fetched after it.
        assertEquals(2, result[0]);
        // Only base was requested: the plugin's own download never starts once its dependency
        // fails.
        assertEquals(Arrays.asList("base"), apkRequests);
        assertEquals(-1, PluginInstallManager.getInstance(app).getInstalledVersion(BASE));
        assertEquals(-1, PluginInstallManager.getInstance(app).getInstalledVersion(PKG));
    }

    @Test
    public void aPausedInstallGoesOnFromWhereItsDownloadStopped() throws Exception {
        TestNetDataCallback.served.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.apk";
        final CountDownLatch progress = new CountDownLatch(1);
        final CountDownLatch paused = new CountDownLatch(1);
        // Progress is counted once, and state 12 is the state the test waits for after
        // pauseInstall.
        PluginInstallManager.getInstance(app).addStateChangeListener(PKG, new PluginStateChangeListener() {
            @Override
            public void onStateChanged(String packageName, int stateCode) {
                if (stateCode == 12) {
                    paused.countDown();
                }
            }

            @Override
            public void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data) {
                progress.countDown();
            }
        });
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {-1};
        PluginInstallCallback callback = (packageName, resultCode, extraInfo) -> {
            code[0] = resultCode;
            done.countDown();
        };
        PluginInstallManager.getInstance(app).startInstall(PKG, callback);
        // Waits until the first 300 bytes have produced a progress update.
        assertTrue(progress.await(10, TimeUnit.SECONDS));

        // The pause is issued while the server still holds the first response, and slowRest is
        // released only afterwards, so that response cannot complete the file before the pause.
        PluginInstallManager.getInstance(app).pauseInstall(PKG);
        Thread.sleep(300);
        slowRest.countDown();
        assertTrue("not paused", paused.await(10, TimeUnit.SECONDS));
        // Restarts with the same callback, which now receives the final result.
        PluginInstallManager.getInstance(app).startInstall(PKG, callback);

        assertTrue("no install result", done.await(20, TimeUnit.SECONDS));
        // The whole APK arrives and reaches the install, which refuses it as unsigned.
        assertEquals(2, code[0]);
        // The resume asked from byte 300, the length the first response sent before it stalled.
        assertEquals("bytes=300-", slowRange);
        assertEquals(-1, PluginInstallManager.getInstance(app).getInstalledVersion(PKG));
    }

    private static byte[] readApk(String name) throws Exception {
        // Reads from the test classpath under /aps/; a missing resource leaves in null.
        InputStream in = PluginInstallJobTest.class.getResourceAsStream("/aps/" + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
