/*
 * After each page finishes loading, fetches script 1 from BrowserScripts for the host activity
 * and, when it is not empty, runs it in the page as a javascript: URL.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;

public class CommandWebViewClient extends BdSailorWebViewClient{
	private Activity mActivity;
	
	public CommandWebViewClient(Activity activity){
		this.mActivity = activity;
	}
	@Override
	public void onPageFinished(BdSailorWebView view, String url) {
		// The base handling runs first, before the script is injected.
		super.onPageFinished(view, url);
		String scripts = BrowserScripts.getScript(mActivity, 1);
        if (!TextUtils.isEmpty(scripts)) {
            view.loadUrl("javascript:" + scripts);
        }
	}

}
