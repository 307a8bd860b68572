/*
 * Invokes the hybrid easybrowse URI through Utility.invokeUriCommand, builds the activity from the
 * intent that call recorded, and checks that FeedDetailActivity took the nid from the context JSON
 * and put the article URL in its web view. Wi-Fi is marked connected before anything starts. The
 * looper is pumped until the URL appears.
 */
package com.baidu.searchbox.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.baidu.searchbox.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * An article from a feed item: the "hybrid" scheme opens the detail page with the item's context,
 * and with no template on the device the page loads the article's H5 address.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailSchemeTest {

    @Test
    public void hybridSchemeOpensDetailPageThatLoadsTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before any activity is built, so the page's first network query already sees a
        // connected Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String article = "http://news.example/a?id=9";
        // Both the article URL and the context JSON go through Uri.encode, so their own ?, = and
        // quotes stay inside one query value.
        assertTrue(Utility.invokeUriCommand(app, Uri.parse("baiduboxapp://v1/easybrowse/hybrid?url="
                + Uri.encode(article) + "&context=" + Uri.encode("{\"nid\":\"n9\"}"))));

        // Under Robolectric the start is only recorded, so the page is built by hand from that
        // same intent to keep its extras.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());
        FeedDetailActivity page = Robolectric.buildActivity(FeedDetailActivity.class, started).setup().get();
        // Polls every 20 ms for up to 10 s; on timeout the URL stays null and the last assertion
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (page.mWebView.getUrl() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("n9", page.mContextNid);
        assertEquals(article, page.mWebView.getUrl());
    }
}
