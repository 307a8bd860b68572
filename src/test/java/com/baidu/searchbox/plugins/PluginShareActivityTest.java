package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.api.SharePluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A plugin asking the host to share: the share screen opens with the plugin's text and link, and
 * once it has drawn, the share panel shows for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginShareActivityTest {

    @Test
    public void pluginShareOpensTheSharePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        PluginInvoker.invokeHost(4, "shareSyncForPlugin",
                new Class<?>[] {Context.class, String.class, String.class, String.class, String.class,
                        Bitmap.class, SharePluginManager.PluginShareResultListener.class},
                new Object[] {app, "Title", "Text", "http://share.example/", null, null, null},
                "com.plugin.example", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://share.example/", intent.getStringExtra("url"));
        PluginShareActivity activity = Robolectric.buildActivity(PluginShareActivity.class, intent).setup().get();
        // The system draws the window's first frame.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        // The share panel shows over the share screen.
        assertTrue(shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
