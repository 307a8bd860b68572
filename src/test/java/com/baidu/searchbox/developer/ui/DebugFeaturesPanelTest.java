/*
 * Builds the console on a faked Wi-Fi connection, switches to its basic tab and checks two
 * buttons. One-key upload must start an activity whose class name ends in OnekeyUploadActivity.
 * The crash check, confirmed in its dialog, must throw a NullPointerException that carries the
 * test message, either out of the click or out of the looper run after it.
 */
package com.baidu.searchbox.developer.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.baidu.searchbox.developer.DebugMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The console's basic tab for logs and crashes: one-key upload opens the log upload screen, and
 * the crash check, once confirmed, throws its test exception.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFeaturesPanelTest {

    @Test
    public void logUploadOpensAndCrashCheckThrows() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(DebugMainActivity.class,
                new Intent(app, DebugMainActivity.class)).setup().get();
        find(activity.getWindow().getDecorView(), "基础功能").performClick();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();

        // Cleared so that the next started activity is the upload screen, and not one started
        // while the console was built.
        shadowOf(app).clearNextStartedActivities();
        find(root, "一键上传").performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("OnekeyUploadActivity"));

        find(root, "异常捕获检测").performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The exception may come from the click itself or from the looper run after it. Reaching
        // fail means neither threw. Only a NullPointerException is caught, so any other exception
        // fails the test by itself.
        try {
            find(dialog, "检测").performClick();
            ShadowLooper.idleMainLooper();
            fail("the crash check threw nothing");
        } catch (NullPointerException e) {
            assertEquals("this is a debug test of the exception.", e.getMessage());
        }
    }
}
