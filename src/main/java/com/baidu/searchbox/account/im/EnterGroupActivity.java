package com.baidu.searchbox.account.im;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.Utility;

/**
 * Light browser page for a scanned group QR code: the page joins or opens the group through
 * {@link EnterGroupJsInterface}; the page closes once the chat opens and reloads when it fails.
 */
public class EnterGroupActivity extends LightBrowserActivity {

    /**
     * Opens the group page at the given URL.
     */
    public static void launchBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, EnterGroupActivity.class);
        intent.putExtra(SCHEME_BROWSER_URL_KEY, url);
        intent.putExtra(START_BROWSER_URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utility.startActivitySafely(context, intent);
    }

    @Override
    protected void onInitLightBrowser() {
        super.onInitLightBrowser();
        if (mLightBrowserView != null) {
            EnterGroupJsInterface jsInterface = new EnterGroupJsInterface(this, mLightBrowserView.getWebView());
            jsInterface.setInvokeCallback(new EnterGroupCallbackAdapter(this));
            addJavascriptInterface(jsInterface, EnterGroupJsInterface.JAVASCRIPT_INTERFACE_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            if (webView != null) {
                webView.removeJavascriptInterface(EnterGroupJsInterface.JAVASCRIPT_INTERFACE_NAME);
            }
        }
        super.onDestroy();
    }
}
