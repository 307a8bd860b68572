/*
 * Asks the host app, through plugin invocations, about login state and starts login. It mirrors
 * the outcome in the shared static flag loggedIn. Successful login and status checks both trigger
 * a session token refresh through LocalUtils.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.android.app.account.plugin.PluginLoginParams;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public class KuangAccountManager {

	/**
	 * Shared flag written by LoginStatusCallback and by login's result listener; it stays false
	 * until one of them runs.
	 */
	public static boolean loggedIn = false;

	public interface LoginCallback2 {
		public void onLoginSuccess();
		public void onLoginFailed();
		public void onLoginCancel();
	}

	/**
	 * Returns loggedIn as it stands once invokeHost returns. It reflects this query only if the
	 * host has already delivered the LoginStatusCallback result; if the call throws, the previous
	 * value is returned.
	 */
	public static boolean isLogin(){
		try {
			PluginInvoker.invokeHost(2, "isLogin", null,
					null,  BaseRequest.ApiConfig.packageName,
					new LoginStatusCallback());
		} catch (Exception e){
			Logger.logThrowable(e);
		}
		return loggedIn;
	}

	/**
	 * Passes a null PluginLoginParams along with a result listener. Login outcomes arrive through
	 * that listener, while the HostInvokeCallback for the call itself does nothing.
	 */
	public static void login(final LoginCallback2 listener){
		try{
			PluginInvoker.invokeHost(2, "login",
					new Class[]{PluginLoginParams.class, AccountPluginManager.OnPluginLoginResultListener.class},
					new Object[]{null, new AccountPluginManager.OnPluginLoginResultListener() {

						@Override
						public void onResult(int resultCode) {
							// -2 means cancel and leaves loggedIn untouched, -1 sets it to false,
							// and 0 sets it to true; any other code is ignored. A null listener is
							// allowed in every case.
							switch (resultCode) {
								case -2:
									if(listener != null){
										listener.onLoginCancel();
									}
									break;
								case -1:
									loggedIn = false;
									if(listener != null){
										listener.onLoginFailed();
									}
									break;
								// The token refresh is requested before the caller hears about
								// success; it completes through BdussRefreshCallback, possibly
								// later.
								case 0:
									loggedIn = true;
									LocalUtils.refreshBduss();
									if(listener != null){
										listener.onLoginSuccess();
									}
									break;
							}
						}
					}},
					BaseRequest.ApiConfig.packageName,
					new NoopLoginCallback());

		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

}
