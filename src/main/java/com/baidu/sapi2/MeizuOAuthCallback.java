/*
 * Turns a Meizu OAuth result into a social login. A token with both an access token and an open ID
 * yields a social-login URL that is loaded in the web view. An error or a missing value runs the
 * Meizu failure handler instead.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.utils.enums.SocialType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.callback.ImplictCallback;

class MeizuOAuthCallback extends ImplictCallback {
	final SapiWebView webView;

	MeizuOAuthCallback(SapiWebView webView) {
		this.webView = webView;
	}

	public void onError(OAuthError error) {
		// The default handler is created on first need and stored on the web view, so later
		// failures reuse it.
		if(this.webView.meizuHandler == null) {
			this.webView.meizuHandler = this.webView.new DefaultMeizuHandler();
		}
		this.webView.meizuHandler.handleMeizuLoginFailure();
	}

	public void onGetToken(OAuthToken token) {
		String accessToken = token.getAccessToken();
		String openId = token.getOpenId();
		if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
			String url = null;
			try {
				// Both values are URL-encoded as UTF-8 before they go into the URL.
				url = SapiAccountManager.getInstance().getAccountService().getSocialLoginUrl(SocialType.MEIZU, URLEncoder.encode(accessToken, "UTF-8"), URLEncoder.encode(openId, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				L.e(e);
			}
			this.webView.loadUrl(url);
		} else {
			if(this.webView.meizuHandler == null) {
				this.webView.meizuHandler = this.webView.new DefaultMeizuHandler();
			}
			this.webView.meizuHandler.handleMeizuLoginFailure();
		}

	}
}
