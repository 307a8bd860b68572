/*
 * Converts a plugin InvokeCallback result into a pay result. When the code is 0, the JSON
 * statusCode and responseData reach onPayResult; otherwise nothing is called.
 */
package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultForwarder3
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.PayResultListener payCallback;
  
  PayResultForwarder3(WalletManager manager, WalletManager.PayResultListener payCallback)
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
