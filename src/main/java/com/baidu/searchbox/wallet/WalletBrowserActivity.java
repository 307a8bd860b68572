/*
 * Light-browser activity for wallet pages. After the base browser is initialized, it takes the web
 * view's utility JavaScript interface and configures it with a log context built on this activity,
 * itself as close-window listener, forced light sharing and the source tag "other_". The static
 * start method builds and launches the intent for it.
 */
package com.baidu.searchbox.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.Utility;

public class WalletBrowserActivity extends LightBrowserActivity {

    protected LightBrowserWebView mWebView;

    protected UtilsJavaScriptInterface mWalletInterface;
    
    private CommonLogBuilder.LogContextOwner mReuseContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onInitLightBrowser() {
        // The base initialization runs first, and only then does initWalletJs read the web view
        // from mLightBrowserView.
        super.onInitLightBrowser();
        initWalletJs();
    }
	
    @Override
    protected String getHost() {
    	return "WalletBrowserActivity";
    }
    
    private void initWalletJs() {
        // This assigns the field that BrowserLogContext.getUrl reads. If either the view or its
        // interface is null, the rest of the setup is skipped.
        mWebView = mLightBrowserView.getWebView();
        if (mWebView != null) {
            mWalletInterface = mWebView.getUtilsJavaScriptInterface();
            if (mWalletInterface != null) {
                mReuseContext = new BrowserLogContext(this);
                mWalletInterface.setReuseLogContext(mReuseContext);
                mWalletInterface.setCloseWindowListener(this);
                mWalletInterface.setForceShareLight(true);
                mWalletInterface.setSource("other_");
            }
        }
    }
    
	/**
	 * Puts the start URL, the append-parameter flag and create_menu_key set to true into the
	 * intent; the caller's context is used for the launch.
	 */
	public static void start(Context context, String url, String appid,
			boolean appendquery) {
		Intent intent = new Intent();
		intent.setClass(context, WalletBrowserActivity.class);
		intent.putExtra("bdsb_light_start_url", url);
		// appid is added only when non-empty, so the extra is absent rather than blank.
		if (!TextUtils.isEmpty(appid)) {
			intent.putExtra("bdsb_wallet_appid", appid);
		}
		intent.putExtra("bdsb_append_param", appendquery);
		intent.putExtra("create_menu_key", true);
		Utility.startActivitySafely(context, intent);
	}
}
