/*
 * Checks how the paper viewer screen handles view intents, using create() only. A file URI with a
 * PDF type must resolve to the screen. With Wi-Fi active, that intent makes the screen finish and
 * start the plugin center. A path with no scheme makes the screen finish and start nothing.
 * Started intents are drained from the activity's shadow, which keeps them in order.
 */
package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Opening a local PDF from another app: the view intent reaches the paper viewer screen, which,
 * with the viewer plugin not installed and Wi-Fi on, opens the plugin center to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPaperViewerActivityTest {

    @Test
    public void localPdfWithoutViewerOpensThePluginCenter() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as active, the condition under which the plugin center
        // is opened.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.pdf"), "application/pdf");
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(PluginPaperViewerActivity.class.getName(), info.activityInfo.name);

        view.setClassName(app, info.activityInfo.name);
        // Only create() runs; the redirect and finish happen before the activity would be started
        // or resumed.
        PluginPaperViewerActivity activity = Robolectric.buildActivity(PluginPaperViewerActivity.class, view).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        java.util.List<String> started = new java.util.ArrayList<>();
        // Collects every started class name so the message shows them all if the check fails.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(
                com.baidu.searchbox.aps.center.ui.center.PluginCenterActivity.class.getName()));
    }

    @Test
    public void viewIntentWithoutSchemeClosesQuietly() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain path has no file scheme.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("/sdcard/a.pdf"), "application/pdf");
        view.setClassName(app, PluginPaperViewerActivity.class.getName());
        PluginPaperViewerActivity activity = Robolectric.buildActivity(PluginPaperViewerActivity.class, view).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Null means the screen started nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
