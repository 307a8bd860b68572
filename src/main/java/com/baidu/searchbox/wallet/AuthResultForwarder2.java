/*
 * Turns a plugin InvokeCallback result into an auth result for a WalletManager.AuthResultListener.
 * Only a result code of 0 is forwarded, after reading statusCode and responseData from the JSON
 * text; other codes are dropped silently.
 */
package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONObject;

class AuthResultForwarder2
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.AuthResultListener authCallback;
  
  AuthResultForwarder2(WalletManager manager, WalletManager.AuthResultListener authCallback)
  {
    this.manager = manager;
    this.authCallback = authCallback;
  }
  
  @Override
  public void onResult(int resultCode, String result)
  {
    if (resultCode == 0) {
      try
      {
        JSONObject json = new JSONObject(result);
        // optInt yields 0 and optString an empty string for missing fields, so a reply lacking
        // both still reaches the listener as (0, "").
        int statusCode = json.optInt("statusCode");
        String responseData = json.optString("responseData");
        this.authCallback.onAuthResult(statusCode, responseData);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
