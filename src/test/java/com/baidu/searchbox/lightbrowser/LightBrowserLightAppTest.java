package com.baidu.searchbox.lightbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A light app opened in the light browser by its app id: the page gets the light-app abilities
 * for that app, and its request to close the window closes the light browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserLightAppTest {

    private ActivityController<LightBrowserActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void lightAppPageClosesTheLightBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LightBrowserActivity.startLightBrowserActivity(app, "http://app.example/index.html", "4242");
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(LightBrowserActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        WebappAblityContainer container = WebappContainerManager.getInstance().getForegroundContainer();
        assertEquals("4242", container.getAppId());
        container.closeWindow();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }
}
