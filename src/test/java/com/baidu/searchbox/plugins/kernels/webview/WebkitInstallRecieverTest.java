package com.baidu.searchbox.plugins.kernels.webview;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.PluginAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A browser kernel installed in the background: its broadcast opens the alert that asks the user
 * to restart the app so that the new kernel is used.
 */
@RunWith(RobolectricTestRunner.class)
public class WebkitInstallRecieverTest {

    @Test
    public void installedKernelAsksForRestart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.baidu.searchbox.plugin.webkit.installed").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PluginAlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.baidu.searchbox.kernel.restart", started.getAction());
        // Started from a receiver, outside any activity: Android needs a new task for it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Robolectric.buildActivity(PluginAlertActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, app.getString(R.string.kernel_window_title)) != null);
        assertTrue(find(root, app.getString(R.string.kernel_window_restart)) != null);
    }
}
