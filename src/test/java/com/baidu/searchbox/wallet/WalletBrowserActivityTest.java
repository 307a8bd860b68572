/*
 * Opens a plain Activity whose intent carries from=9, passes a https link to
 * Utility.handleSpecialScheme, and checks that WalletBrowserActivity starts with a light-start url
 * through the white-list path. The url must carry the link encoded. The page is then built from
 * that same intent, and its WebView must have loaded exactly that url.
 */
package com.baidu.searchbox.wallet;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

/**
 * A web link scanned from the wallet's scanner (from "9") opens in the wallet's light browser,
 * through the wallet white list with the scanned URL, and the page loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBrowserActivityTest {

    @Test
    public void scannedLinkOpensInTheWalletBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity scanner = Robolectric.buildActivity(Activity.class, new Intent().putExtra("from", "9")).setup().get();
        String link = "https://shop.example/pay?id=1";

        // A true return means the link was handled here.
        assertTrue(Utility.handleSpecialScheme(scanner, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletBrowserActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("bdsb_light_start_url");
        // The one-argument URLEncoder.encode uses the platform default charset; the link becomes
        // https%3A%2F%2Fshop.example%2Fpay%3Fid%3D1.
        assertTrue(url, url.contains("/odp/wireless/sdk/syswhitelist") && url.contains("url=" + URLEncoder.encode(link)));

        // Building the page from the intent that was started gives it the same url extra.
        WalletBrowserActivity page = Robolectric.buildActivity(WalletBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The webView helper reaches the view under mWebView; its last loaded url must equal the
        // extra.
        assertEquals(url, shadowOf(webView(page.mWebView)).getLastLoadedUrl());
    }
}
