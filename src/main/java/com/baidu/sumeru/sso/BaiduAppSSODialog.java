/*
 * A full-screen dialog that loads the authorize URL in a WebView and turns the final redirect into
 * a listener callback. handleRedirectUrl sorts each URL: a success-prefix URL is parsed from its
 * fragment and checked against the expected state, and an error-prefix URL is parsed from its
 * query and mapped to a description. Plain web URLs load normally, and other schemes go to an
 * external VIEW intent. SsoWebViewClient calls it before loading on SDK 11 and up, and after a
 * page finishes on older versions. Each handled redirect dismisses the dialog, tearing down the
 * WebView, before calling the listener.
 */
package com.baidu.sumeru.sso;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.sumeru.sso.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框类
 */
public class BaiduAppSSODialog extends Dialog {

	/** 回调listener **/
	private BaiduAppSSOListener listener;

	/** 返回时的state **/
	private String state;

	/** 跳转的url **/
	private String url;

	/** 和app交互的webview **/
	private WebView webView;

	public BaiduAppSSODialog(Context context, String url, String state,
			BaiduAppSSOListener listener) {
		super(context, android.R.style.Theme_NoTitleBar);

		this.listener = listener;
		this.state = state;
		this.url = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Built from the application context and attached as a full-size content view, with
		// JavaScript enabled for the login pages.
		webView = new WebView(getContext().getApplicationContext());
		webView.setWebViewClient(new SsoWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(webView, params);
	}

	/**
	 * 处理回跳
	 */
	private boolean handleRedirectUrl(String url) {

		// Returns true for every URL it handles so that the WebView does not load it.
		if (url.startsWith(SSOConstants.OPENAPI_SUCCESS_URL)) {
			// 关闭对话框
			this.dismiss();

			JSONObject json = Utils.getFragmentParams(url);

			String error = null;

			if (json.has("error")) {
				try {
					error = json.getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// An error value in the fragment takes precedence over the state check.
			if (!TextUtils.isEmpty(error)) {
				listener.onFailed(-1, error);
			} else {

				// 处理成功，check state
				String checkState = json.optString("state");

				// The state must equal the one generated for this request; a mismatch is reported
				// instead of creating a session.
				if (state.equals(checkState)) {
					try {
						SSOSession session = new SSOSession(json, false);
						listener.onSuccess(session);
					} catch (JSONException e) {
						listener.onFailed(-1, e.getMessage());
					}

				} else {
					listener.onFailed(-1,
							"state parameter in response & request are not same, it may be a csrf attack");
				}

			}

			return true;

		} else if (url.startsWith(SSOConstants.OPENAPI_ERROR_URL)) {
			// 关闭对话框
			this.dismiss();

			JSONObject json = Utils.getQueryParams(url);
			// A missing error_code defaults to -1 before the description lookup.
			int errorCode = json.optInt("error_code", -1);
			String errorDesc = SocialAPIErrorCodes
					.getErrorDescription(errorCode);

			listener.onFailed(errorCode, errorDesc);

			return true;

		} else {
			// 其它scheme
			Uri uri = Uri.parse(url);

			String scheme = uri.getScheme();

			// 如果是http及https，不处理
			if (scheme.equals("http") || scheme.equals("https")) {
				// nothing

			} else {

				try {
					// 其它的打开system browser
					getContext().startActivity(
							new Intent("android.intent.action.VIEW", uri));
				} catch (ActivityNotFoundException e) {
					listener.onFailed(-1, "no invalid browser to open");
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// The null check, plus nulling the field afterwards, makes a second dismiss leave the
		// WebView alone.
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.removeAllViews();
			if (webView.getParent() != null) {
				((ViewGroup) (webView.getParent())).removeView(webView);
			}

			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onBackPressed() {
		this.dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWebView();

		// Password saving is turned off, and the named JavaScript interface is removed once
		// loading has begun.
		webView.getSettings().setSavePassword(false);
		webView.loadUrl(url);

		webView.removeJavascriptInterface("searchBoxJavaBridge_");
	}

	/**
	 * 用于处理跳转
	 * 
	 */
	class SsoWebViewClient extends WebViewClient {

		private SsoWebViewClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// On SDK 11 and up, redirects were already handled in shouldOverrideUrlLoading, so
			// this only chains to super. Below 11, a handled redirect skips super.
			if (Build.VERSION.SDK_INT >= 11 || !handleRedirectUrl(url)) {
				super.onPageFinished(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Forwards the WebView's own error code rather than -1.
			listener.onFailed(errorCode, description);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // SsoWebViewClient 不会去处理证书校验，统统取消。
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// On SDK 11 and up, every navigation passes through handleRedirectUrl before it loads.
			if (Build.VERSION.SDK_INT >= 11)
				return handleRedirectUrl(url);
			else
				return super.shouldOverrideUrlLoading(view, url);

		}
	}
}
