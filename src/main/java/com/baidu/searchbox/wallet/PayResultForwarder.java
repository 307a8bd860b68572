package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultForwarder
  implements InvokeCallback
{
  final WalletManager manager;
  final WalletManager.PayResultListener payCallback;
  
  PayResultForwarder(WalletManager paramWalletManager, WalletManager.PayResultListener paramPayResultListener)
  {
    this.manager = paramWalletManager;
    this.payCallback = paramPayResultListener;
  }
  
  @Override
  public void onResult(int paramInt, String paramString)
  {
    // Only a zero result code is forwarded. A nonzero code or an unparsable body never calls the
    // listener.
    if (paramInt == 0) {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        // A missing statusCode gives 0, and a missing responseData gives an empty string.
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
