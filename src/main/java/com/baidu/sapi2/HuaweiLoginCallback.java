/*
 * Turns a Huawei ID user-info result into a social login. When both the access token and the user
 * ID are present, each is URL-encoded as UTF-8 and the resulting social-login URL is loaded in the
 * web view. Otherwise the Huawei failure handler runs.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.utils.enums.SocialType;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class HuaweiLoginCallback implements IHwIDCallBack {
	final SapiWebView webView;

	HuaweiLoginCallback(SapiWebView webView) {
		this.webView = webView;
	}

	public void onUserInfo(HashMap userInfo) {
		try {
			String accessToken = (String) userInfo.get("accesstoken");
			String userId = (String) userInfo.get("userID");
			if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
				String url = SapiAccountManager.getInstance().getAccountService().getSocialLoginUrl(SocialType.HUAWEI, URLEncoder.encode(accessToken, "UTF-8"), URLEncoder.encode(userId, "UTF-8"));
				this.webView.loadUrl(url);
			} else {
				// A default handler is created on the first failure and kept on the web view for
				// later ones.
				if(this.webView.huaweiHandler == null) {
					this.webView.huaweiHandler = this.webView.new DefaultHuaweiHandler();
				}
				this.webView.huaweiHandler.handleHuaweiLoginFailure();
			}
		} catch (UnsupportedEncodingException e) {
			L.e(e);
		}
	}
}
