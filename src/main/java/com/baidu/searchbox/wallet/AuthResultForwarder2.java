package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONObject;

class AuthResultForwarder2
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.AuthResultListener authCallback;
  
  AuthResultForwarder2(WalletManager paramWalletManager, WalletManager.AuthResultListener paramAuthResultListener)
  {
    this.manager = paramWalletManager;
    this.authCallback = paramAuthResultListener;
  }
  
  @Override
  public void onResult(int paramInt, String paramString)
  {
    // Any Exception is caught here, so one thrown by the listener itself is also printed and
    // swallowed. Nonzero codes never reach the listener.
    if (paramInt == 0) {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        int i = localJSONObject.optInt("statusCode");
        String str = localJSONObject.optString("responseData");
        this.authCallback.onAuthResult(i, str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
