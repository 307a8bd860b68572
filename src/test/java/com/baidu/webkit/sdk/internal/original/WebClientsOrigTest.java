/*
 * Checks how BWebView, backed by a platform WebView, forwards platform client callbacks to the
 * app's BWebViewClient and BWebChromeClient. Each test takes the platform client that BWebView
 * installed from the Robolectric shadow and calls it directly. It then inspects what the app's
 * client received. Error codes are passed on or mapped, URL decisions come back from the app, and
 * onCreateWindow briefly swaps the message's transport for a BWebViewTransport.
 */
package com.baidu.webkit.sdk.internal.original;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The platform engine's events reach the app's clients with the app's own codes and objects. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsOrigTest {

    /**
     * Records every error code and every URL it is asked about, and claims only URLs starting with
     * "bdbox:", so the test can see whether the app's answer reaches the platform.
     */
    private static class RecordingClient extends BWebViewClient {
        final List<Integer> errors = new ArrayList<Integer>();
        final List<String> overrides = new ArrayList<String>();

        @Override
        public void onReceivedError(BWebView view, int errorCode, String description, String url) {
            errors.add(errorCode);
        }

        @Override
        public boolean shouldOverrideUrlLoading(BWebView view, String url) {
            overrides.add(url);
            return url.startsWith("bdbox:");
        }
    }

    @Test
    public void errorCodesAndUrlOverridesGoThroughTheAppClient() {
        BWebView view = new BWebView(RuntimeEnvironment.getApplication());
        RecordingClient app = new RecordingClient();
        view.setWebViewClient(app);
        // The cast holds because the view runs on the platform engine, whose inner view is an
        // android.webkit.WebView.
        WebView platform = (WebView) view.getWebView();
        // This is the adapter that BWebView set on the platform view, not the app's
        // RecordingClient.
        WebViewClient client = Shadows.shadowOf(platform).getWebViewClient();

        // Expected unchanged as -8 at the app, so known platform codes pass through as they are.
        client.onReceivedError(platform, -8, "timeout", "https://m.example.com/");
        client.onReceivedError(platform, -100, "unknown", "https://m.example.com/");
        assertEquals(-8, (int) app.errors.get(0));
        // Codes the SDK does not know become its generic error.
        assertEquals(-1, (int) app.errors.get(1));

        assertTrue(client.shouldOverrideUrlLoading(platform, "bdbox://open"));
        assertFalse(client.shouldOverrideUrlLoading(platform, "https://m.example.com/"));
        // The cookie database is never loaded as a page, and the app is not asked about it.
        assertTrue(client.shouldOverrideUrlLoading(platform,
                "file:///data/data/app/app_webview/WebViewCookiesChromium.db"));
        assertEquals(2, app.overrides.size());
    }

    @Test
    public void newWindowTransportIsWrappedOnlyDuringTheCall() {
        final BWebView view = new BWebView(RuntimeEnvironment.getApplication());
        final BWebView child = new BWebView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous client, which can only capture final locals, hand
        // back what it saw.
        final Object[] seen = new Object[1];
        view.setWebChromeClient(new BWebChromeClient() {
            @Override
            public boolean onCreateWindow(BWebView v, boolean dialog, boolean gesture, Message msg) {
                seen[0] = msg.obj;
                // The null check lets the same client serve the second call, whose message carries
                // no object.
                if (msg.obj != null) {
                    ((BWebView.BWebViewTransport) msg.obj).setWebView(child);
                }
                return true;
            }
        });
        WebView platform = (WebView) view.getWebView();
        WebChromeClient client = Shadows.shadowOf(platform).getWebChromeClient();
        // WebViewTransport is an inner class of WebView, so it needs a platform view instance to
        // be created.
        WebView.WebViewTransport transport = platform.new WebViewTransport();
        Message msg = Message.obtain();
        msg.obj = transport;

        assertTrue(client.onCreateWindow(platform, false, true, msg));
        // The app saw the wrapper type, yet msg.obj is the original platform transport again after
        // the call.
        assertTrue(seen[0] instanceof BWebView.BWebViewTransport);
        assertSame(transport, msg.obj);
        // Setting the child on the wrapper reached the platform transport as the child's platform
        // WebView.
        assertSame(child.getWebView(), transport.getWebView());

        Message empty = Message.obtain();
        client.onCreateWindow(platform, false, true, empty);
        // With no transport in the message, nothing is wrapped and obj stays null.
        assertNull(empty.obj);
    }
}
