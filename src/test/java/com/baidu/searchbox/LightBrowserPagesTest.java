/*
 * Covers two light-browser pages started directly with Robolectric. Before each test, a connected
 * Wi-Fi network is faked. The fun page, given no start address, must load a relax-index address
 * and show its title string in the action bar. The member centre page loads the address from its
 * "bdsb_light_start_url" extra. The test then calls the JavaScript interface registered on its web
 * view to copy text and reads the result back from the clipboard.
 */
package com.baidu.searchbox;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.baidu.searchbox.privilege.PrivilegeCenterActivity;
import com.baidu.searchbox.privilege.PrivilegeCenterJsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Pages of the light browser that the app opens itself: the fun page loads the relax index when
 * it is given no address, and the member centre's page can copy a code to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so both pages start with an active, connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void funPageLoadsRelaxIndexWithoutAddress() {
        // The intent carries no address extra, so the page must choose its default relax-index
        // address.
        FunnyActivity page = Robolectric.buildActivity(FunnyActivity.class, new Intent(app, FunnyActivity.class))
                .setup().get();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("action=pagesrv&type=relaxindex"));
        assertEquals(app.getString(R.string.fun_title), page.getBdActionBar().getTitle());
    }

    @Test
    public void memberCentrePageCopiesCodeToClipboard() {
        Intent intent = new Intent(app, PrivilegeCenterActivity.class)
                .putExtra("bdsb_light_start_url", "http://vip.example/center");
        PrivilegeCenterActivity page = Robolectric.buildActivity(PrivilegeCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = webView(page.getWindow().getDecorView());
        // A prefix match lets the page add query parameters to the start address without failing
        // the check.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://vip.example/center"));

        // Gets the object the page registered on its WebView under this interface name. This is
        // the same object page script would call.
        PrivilegeCenterJsInterface js = (PrivilegeCenterJsInterface) shadowOf(web)
                .getJavascriptInterface(PrivilegeCenterJsInterface.JAVASCRIPT_INTERFACE_NAME);
        // A copy of non-empty text returns "0", and the text becomes the first item of the primary
        // clip.
        assertEquals("0", js.copy("VIP-2024"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying an empty string returns "1". With Wi-Fi on, the result is a string code, not a
        // boolean.
        assertEquals("1", js.copy(""));
    }
}
