/*
 * Hosts the member center page in the light browser and gives its page script a copy-to-clipboard
 * bridge under a fixed name. The bridge is added once the light browser has been set up, and it is
 * removed from the web view before the base class tears the activity down.
 */
package com.baidu.searchbox.privilege;

import android.os.Bundle;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;

/**
 * 会员中心
 */
public class PrivilegeCenterActivity extends LightBrowserActivity {

    @Override
    protected void onInitLightBrowser() {
        super.onInitLightBrowser();
        addJavascriptInterface();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate runs. The title color is set only after super.onCreate
        // returns.
        setIsShowCloseView(false);
        super.onCreate(savedInstanceState);
        setBdActionBarTitleColorResource(R.color.white);
    }

    @Override
    protected String getHost() {
        return "PrivilegeCenterActivity";
    }

    /**
     * When the light browser view is null, this does nothing, so the page gets no bridge.
     */
    private void addJavascriptInterface() {
        if (mLightBrowserView != null) {
            PrivilegeCenterJsInterface jsInterface = new PrivilegeCenterJsInterface(this, mLightBrowserView.getWebView());
            addJavascriptInterface(jsInterface, PrivilegeCenterJsInterface.JAVASCRIPT_INTERFACE_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            if (webView != null) {
                // Uses the same name the bridge was registered under. Runs before super.onDestroy
                // so the web view is still reachable.
                webView.removeJavascriptInterface(PrivilegeCenterJsInterface.JAVASCRIPT_INTERFACE_NAME);
            }
        }
        super.onDestroy();
    }
}
