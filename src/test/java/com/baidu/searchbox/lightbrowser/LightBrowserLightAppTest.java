package com.baidu.searchbox.lightbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.config.WebViews;
import com.baidu.searchbox.net.NetConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A light app opened in the light browser by its app id: the page gets the light-app abilities
 * for that app, its request to close the window closes the light browser, its network type
 * reaches its success function, and the user's refusal of its location prompt, or a payment while
 * the wallet is switched off, reaches the page's error function.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserLightAppTest {

    private ActivityController<LightBrowserActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the light app by its app id in the light browser and returns its abilities. */
    private WebappAblityContainer openLightApp() {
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
        return container;
    }

    @Test
    public void lightAppPageClosesTheLightBrowser() {
        WebappAblityContainer container = openLightApp();
        container.closeWindow();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }

    /** The page asks for the network type; its success function gets the Wi-Fi it is on. */
    @Test
    public void networkTypeReachesThePageSuccessFunction() {
        WebappAblityContainer container = openLightApp();
        container.getNetworkType("onNetType", "onFail");
        ShadowLooper.idleMainLooper();
        WebView web = WebViews.webView(controller.get().getWindow().getDecorView());
        assertEquals("javascript:onNetType({\"netType\":\"wifi\"})", shadowOf(web).getLastLoadedUrl());
    }

    /** The page asks for the location; "Don't allow" on the prompt gives its error function 1000. */
    @Test
    public void refusedLocationReachesThePageErrorFunction() throws Exception {
        WebappAblityContainer container = openLightApp();
        container.getCurrentPosition("onPosition", "onRefused");
        Dialog prompt = null;
        for (int i = 0; i < 100 && prompt == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            prompt = ShadowDialog.getLatestDialog();
        }
        Taps.tap(TextViews.findOnScreen(prompt.getWindow().getDecorView(),
                controller.get().getString(R.string.geolocation_permissions_prompt_dont_share)));
        WebView web = WebViews.webView(controller.get().getWindow().getDecorView());
        String page = null;
        for (int i = 0; i < 100 && (page == null || !page.startsWith("javascript:onRefused")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            page = shadowOf(web).getLastLoadedUrl();
        }
        assertEquals("javascript:onRefused({\"errCode\":1000})", page);
    }

    /** The page asks to pay while the wallet is switched off; its error function gets false. */
    @Test
    public void payWithWalletOffReachesThePageErrorFunction() {
        NetConfigStore.putBoolean(RuntimeEnvironment.getApplication(), "my_wallet_switch", false);
        WebappAblityContainer container = openLightApp();
        container.dopay("onPaid", "onPayFailed", "{}", false);
        ShadowLooper.idleMainLooper();
        WebView web = WebViews.webView(controller.get().getWindow().getDecorView());
        assertEquals("javascript:onPayFailed(false)", shadowOf(web).getLastLoadedUrl());
    }
}
