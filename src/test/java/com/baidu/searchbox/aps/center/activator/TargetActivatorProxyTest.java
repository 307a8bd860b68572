/*
 * Robolectric tests of TargetActivatorProxy. The first test puts the demo APK into the engine,
 * records the plugin at version 7 in the plugin database and calls loadTarget. It expects 0 both
 * as the return value and in the callback, and expects the invoke manager to report the plugin as
 * open. The second test sets a connected mobile network and calls doInstall, then builds the
 * dialog activity from the intent that was started and checks its texts. It confirms the dialog
 * and waits for a state change and then for a toast. Each test first resets the shared singletons
 * and initialises PluginManager on the fresh application.
 */
package com.baidu.searchbox.aps.center.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.ui.PluginActivityDialog;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.aps.invoker.PluginJavascriptInterfaceTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Loading a plugin for host code: an installed one loads and counts as open (so that it is not
 * replaced while it runs); a missing one is offered for install first.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetActivatorProxyTest {
    private static final String PKG = "com.example.plugin.demo";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset comes before init, so init does not reuse singletons bound to an earlier test's
        // application.
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
    }

    @Test
    public void loadTargetLoadsAnInstalledPluginAndRecordsTheOpen() throws Exception {
        PluginJavascriptInterfaceTest.installDemoApk(app);
        Plugin plugin = new Plugin(PKG);
        plugin.version = 7;
        // Records the plugin at version 7 in the plugin database, alongside the engine install
        // just above.
        PluginDBManager.getInstance(app).handleImport(plugin);
        // A one-element array lets the lambda store the callback's error code; -1 means the
        // callback never ran.
        final int[] loaded = {-1};

        // The callback's value is checked right after the call returns, so this test expects it to
        // run within loadTarget.
        int code = TargetActivatorProxy.loadTarget(app, PKG, (errorCode, info) -> loaded[0] = errorCode, 0, null);

        assertEquals(0, code);
        assertEquals(0, loaded[0]);
        assertTrue(PluginInvokeManager.getInstance(app).hasOpen(PKG));
    }

    @Test
    public void withoutWifiAnInstallIsOfferedFirstAndStartsWhenConfirmed() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network rather than Wi-Fi is the case under test, in which the
        // install is offered first.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Counts down on the first state change, which the test takes as the install having
        // started.
        final CountDownLatch started = new CountDownLatch(1);
        PluginInstallManager.getInstance(app).addStateChangeListener(PKG, new PluginStateChangeListener() {
            @Override
            public void onStateChanged(String packageName, int stateCode) {
                started.countDown();
            }

            @Override
            public void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data) {
            }
        });

        TargetActivatorProxy.doInstall(app, PKG, 0, null);
        // Runs queued main-thread work before the started activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent shown = Shadows.shadowOf(app).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the dialog activity is
        // built from that intent by hand.
        PluginActivityDialog dialog = Robolectric.buildActivity(PluginActivityDialog.class, shown).setup().get();

        assertEquals("Install plugin", text(dialog, "aps_base_dialog_title"));
        assertEquals("This feature needs a plugin. Install it now?", text(dialog, "aps_base_dialog_message"));
        // Still 1: showing the dialog alone must not start the install.
        assertEquals(1, started.getCount());
        // Host resource ids are looked up by name through ResourceUtils.getHostIdId; clicking the
        // positive button confirms the install.
        dialog.findViewById(ResourceUtils.getHostIdId("aps_base_positive_button")).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue("install not started", started.await(5, TimeUnit.SECONDS));
        // No server serves the download here: waits for its error toast, so that the install
        // does not post it into the next test.
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 s, idling the main looper each round so a toast posted there can
        // appear.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the failed download is not reported", ShadowToast.getLatestToast() != null);
    }

    /**
     * Reads a dialog TextView by its host resource name; the cast fails if that id names another
     * kind of view.
     */
    private static String text(PluginActivityDialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getHostIdId(id))).getText().toString();
    }
}
