/*
 * Starts UserSubscribeCenterActivity with search enabled and a page URL on a connected Wi-Fi
 * network, then checks its WebView and its title bar. The WebView's last loaded URL must start
 * with the given URL. The follow interface object must be registered under its JavaScript name.
 * Tapping the action bar's right image zone must start the same activity again, with the site
 * collection search URL from SearchBoxConfig.
 */
package com.baidu.searchbox.xsearch;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The subscription center: it loads the page it is started with, gives the page the follow
 * interface, and its search icon opens the center again on the site search page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSubscribeCenterActivityTest {

    @Test
    public void centerLoadsItsPageWithFollowInterfaceAndSearchOpensSearchPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the activity sees a connection when it loads its
        // page.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The search flag is set because the title-bar search icon is tapped below.
        Intent intent = new Intent(app, UserSubscribeCenterActivity.class)
                .putExtra(UserSubscribeCenterActivity.USER_SUB_CENTER_SEARCH_ENABLE, true)
                .putExtra(UserSubscribeCenterActivity.USER_SUB_CENTER_LOAD_URL, "http://sites.example/center");
        UserSubscribeCenterActivity page = Robolectric.buildActivity(UserSubscribeCenterActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        WebView web = webView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The check allows text after the given URL, so parameters appended to it do not fail the
        // assertion.
        assertTrue(loaded, loaded.startsWith("http://sites.example/center"));
        assertTrue(shadowOf(web).getJavascriptInterface(UserSubscribeJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME)
                instanceof UserSubscribeJavaScriptInterface);

        page.getBdActionBar().findViewById(R.id.titlebar_right_imgzone1).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(UserSubscribeCenterActivity.class.getName(), search.getComponent().getClassName());
        // The expected URL is read from SearchBoxConfig instead of written out, so the test
        // follows whatever search URL the config supplies.
        assertEquals(SearchBoxConfig.getSiteCollectionSearchUrl(),
                search.getStringExtra(UserSubscribeCenterActivity.USER_SUB_CENTER_LOAD_URL));
    }
}
