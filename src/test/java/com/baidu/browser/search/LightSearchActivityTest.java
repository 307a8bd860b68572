/*
 * Opens the light search screen as callers do: BrowserLauncher.openLightSearch is given the URL
 * under key_url, and the activity is built from the intent it starts. After the main looper is
 * idled, the first shown WebView is found by a depth-first walk over the window's view tree. Its
 * last loaded URL must begin with the URL that was handed in.
 */
package com.baidu.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.searchbox.browser.BrowserLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The light search screen as other parts open it: the URL handed to it is loaded in its browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LightSearchActivityTest {

    /**
     * Searches depth-first, children in index order, and returns the first WebView that is shown,
     * or null when there is none. A WebView that is not shown is skipped, but since it is a
     * ViewGroup its children are still searched.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void handedUrlIsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to any code that checks connectivity before loading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Bundle args = new Bundle();
        args.putString("key_url", "http://page.example/news.html");
        // Clears earlier intents, so the next read returns the one started by openLightSearch.
        shadowOf(app).clearNextStartedActivities();
        BrowserLauncher.openLightSearch(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LightSearchActivity.class.getName(), intent.getComponent().getClassName());

        LightSearchActivity activity = Robolectric.buildActivity(LightSearchActivity.class, intent).setup().get();
        // Lets the load posted during startup run before the URL is read.
        ShadowLooper.idleMainLooper();
        WebView web = webView(activity.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith allows the loader to append to the URL; the message prints the actual URL
        // when the check fails.
        assertTrue(loaded, loaded.startsWith("http://page.example/news.html"));
    }
}
