/*
 * Sends an aloader VIEW intent to ALoaderActivity, whose pageId extra is JSON with an appid and a
 * URL and whose src is the web source. It then reads every started activity, keeps the browser
 * one, and checks the URL, the marked source, the app id and the new-window flag. A static open
 * timestamp in XSearchUtils is reset around the test so that an earlier open can't suppress this
 * one.
 */
package com.baidu.searchbox.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.aloaderhost.ALoaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Opening a light app from an aloader intent: the site's page opens in the browser, marked with
 * where it came from and the app's id.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppOpenJobTest {

    /**
     * Runs both before and after, so neither this test nor the next one inherits a recent
     * timestamp; -1 marks that no open has happened.
     */
    @Before
    @After
    public void forgetLastOpen() throws Exception {
        // a second open within 800 ms (of a frozen test clock) is dropped
        Field f = XSearchUtils.class.getDeclaredField("lastInvokeTime");
        f.setAccessible(true);
        f.setLong(null, -1);
    }

    @Test
    public void aloaderIntentOpensSiteInBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent("com.baidu.searchbox.action.aloader.VIEW").setClass(app, ALoaderActivity.class)
                .putExtra("pageId", "{\"appid\":\"4711\",\"url\":\"https://site.example/app\"}")
                .putExtra("src", XSearchUtils.XSEARCH_SRC_WEB);

        Robolectric.buildActivity(ALoaderActivity.class, open).setup();

        Intent browser = null;
        // Drains the whole queue; if several browser intents were started, the last one is kept.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("com.baidu.searchbox.action.BROWSER".equals(next.getAction())) {
                browser = next;
            }
        }
        assertNotNull("the browser is opened", browser);
        String url = browser.getStringExtra("key_url");
        // The web src extra is expected to show up in the URL as crsc=web, after the site's own
        // URL.
        assertTrue(url, url.startsWith("https://site.example/app") && url.contains("crsc=web"));
        assertEquals("4711", browser.getStringExtra(XSearchUtils.XSEARCH_EXTRA_APPID));
        // The page is expected to open in a new window, since the default false would fail the
        // check.
        assertTrue(browser.getBooleanExtra("EXTRA_URL_NEW_WINDOW", false));
    }
}
