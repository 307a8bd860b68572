/*
 * Adapts a plugin InvokeCallback to a WalletManager.PolymerPayResultListener. For result code 0 it
 * parses the result as JSON and calls onPayResult with statusCode and responseData. Non-zero codes
 * produce no callback.
 */
package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PolymerPayResultForwarder
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.PolymerPayResultListener payCallback;
  
  PolymerPayResultForwarder(WalletManager manager, WalletManager.PolymerPayResultListener payCallback)
  {
    this.manager = manager;
    this.payCallback = payCallback;
  }
  
  @Override
  public void onResult(int resultCode, String result)
  {
    if (resultCode == 0) {
      try
      {
        JSONObject json = new JSONObject(result);
        int statusCode = json.optInt("statusCode");
        String responseData = json.optString("responseData");
        this.payCallback.onPayResult(statusCode, responseData);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
