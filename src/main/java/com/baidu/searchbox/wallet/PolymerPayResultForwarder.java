package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PolymerPayResultForwarder
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.PolymerPayResultListener payCallback;
  
  PolymerPayResultForwarder(WalletManager paramWalletManager, WalletManager.PolymerPayResultListener paramPolymerPayResultListener)
  {
    this.manager = paramWalletManager;
    this.payCallback = paramPolymerPayResultListener;
  }
  
  @Override
  public void onResult(int paramInt, String paramString)
  {
    // Only a zero result code reaches the listener. Any other code, or a body that fails to parse,
    // leaves the listener uncalled.
    if (paramInt == 0) {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        // A missing statusCode reads as 0, and a missing responseData reads as an empty string.
        int i = localJSONObject.optInt("statusCode");
        String str = localJSONObject.optString("responseData");
        this.payCallback.onPayResult(i, str);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
