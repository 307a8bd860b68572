/*
 * Checks the JS interfaces that LightBrowserWebView adds to its WebView. Each test wraps a fresh
 * view in a plain Activity and takes an interface object by name from the WebView's shadow. It
 * loads a URL so that the call is made from that page, then calls the interface method directly.
 * It then inspects started activities, the last loaded URL or the latest toast. Outcomes differ
 * between a page of the app's own site and an outside host.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.config.WebViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.searchbox.browser.LoginManagerJavaScriptInterface;
import com.baidu.searchbox.browser.SendIntentJavaScriptInterface;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The JS objects that every light-browser page gets: pages of the app's own sites may start
 * intents and ask for login; other pages are refused, and results go back only to plain callback
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserWebViewJsTest {

    /**
     * The activity, view and WebView are rebuilt for each test in setUp; web is the WebView inside
     * view.
     */
    private Activity activity;
    private LightBrowserWebView view;
    private WebView web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LightBrowserWebView(activity);
        web = WebViews.webView(view);
        // Leaves aside what the app's start itself opened.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void trustedPageStartsIntentsOthersAreRefused() {
        SendIntentJavaScriptInterface js = (SendIntentJavaScriptInterface)
                shadowOf(web).getJavascriptInterface(SendIntentJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        // The intent URI names an action, an explicit component in another package and a key_url
        // extra whose value is URL-encoded, as intent URIs require.
        String params = "{\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.BROWSER;"
                + "component=com.other/.Evil;S.key_url=http%3A%2F%2Fm.example%2F;end\"}";

        // The call is judged by the page loaded last; here the host is outside the app's sites, so
        // the call returns false and starts nothing.
        view.loadUrl("http://evil.example/");
        assertFalse(js.sendIntent(params));
        assertNull(shadowOf(activity).getNextStartedActivity());

        view.loadUrl("https://m.baidu.com/s?word=a");
        // The same parameters from a page of the app's site return true and start an activity.
        assertTrue(js.sendIntent(params));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.BROWSER", started.getAction());
        assertEquals("http://m.example/", started.getStringExtra("key_url"));
        // The started intent keeps its action and decoded extra but has no component, so the class
        // named in the URI is not aimed at directly.
        assertNull(started.getComponent());
    }

    @Test
    public void pageLoginOpensTheLoginScreen() {
        LoginManagerJavaScriptInterface js = (LoginManagerJavaScriptInterface)
                shadowOf(web).getJavascriptInterface(LoginManagerJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        view.loadUrl("https://m.baidu.com/");
        // The first argument is the login options as JSON, the second the callback name.
        js.loginDialog("{\"tpl\":\"mall\"}", "app.onLogin");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.android.app.account.BoxLoginActivity", started.getComponent().getClassName());
    }

    @Test
    public void badLoginOptionsReachThePageAsAReadableErrorOnlyForPlainCallbackNames() {
        LoginManagerJavaScriptInterface js = (LoginManagerJavaScriptInterface)
                shadowOf(web).getJavascriptInterface(LoginManagerJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        view.loadUrl("https://m.baidu.com/");

        // Malformed options with a callback that is script rather than a name: nothing is loaded,
        // so the last URL is still the page.
        js.loginDialog("{not json", "alert(document.cookie)//");
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.baidu.com/", shadowOf(web).getLastLoadedUrl());

        js.loginDialog("{not json", "app.onLogin");
        ShadowLooper.idleMainLooper();
        // With a plain dotted name, the parse error reaches the page as a javascript: call
        // carrying the string "client error".
        assertEquals("javascript:app.onLogin(\"client error\");", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyTrustedPagesShowToasts() {
        UtilsJavaScriptInterface js = (UtilsJavaScriptInterface)
                shadowOf(web).getJavascriptInterface(UtilsJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        view.loadUrl("http://evil.example/");
        js.showToast("from evil");
        ShadowLooper.idleMainLooper();
        // Only checks that the refused text is not the latest toast, so an earlier toast may still
        // be there.
        assertFalse("from evil".equals(ShadowToast.getTextOfLatestToast()));
        view.loadUrl("https://m.baidu.com/s?word=a");
        js.showToast("Saved");
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
