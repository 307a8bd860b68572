package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.c.UserProfileLoader;
import com.baidu.searchbox.c.UserProfileParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryResponseHandler
  implements UserProfileLoader.ProfileItemHandler
{
  @Override
  public void handleItem(Context paramContext, String paramString, UserProfileParser.ProfileItem paramProfileItem)
  {
    // Items of any other type are ignored.
    boolean bool = TextUtils.equals("lottery", paramProfileItem.getType());
    try
    {
      if (bool)
      {
        JSONObject localJSONObject = paramProfileItem.getPayload();
        // Missing fields default to id "0", status 0 and an empty hint.
        String str1 = "0";
        if (localJSONObject.has("id")) {
          str1 = localJSONObject.getString("id");
        }
        int i = 0;
        if (localJSONObject.has("status")) {
          i = localJSONObject.optInt("status", 0);
        }
        String str2 = "";
        if (localJSONObject.has("hint")) {
          str2 = localJSONObject.getString("hint");
        }
        // Only status 1 records a win. The id and hint are stored before observers are notified,
        // and both setters drop the value when there is no uid.
        if (i == 1)
        {
          WalletLotteryManager.getInstance().setWinLotteryId(str1);
          WalletLotteryManager.getInstance().setWinLotteryHint(str2);
          WalletLotteryManager.getInstance().notifyLotteryChanged();
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  @Override
  public void fillPayload(Context paramContext, String paramString, JSONObject paramJSONObject)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    // The payload becomes {"lottery": {"passportid": <given string>}}.
    localJSONObject.put("passportid", paramString);
    paramJSONObject.put("lottery", localJSONObject);
  }
}
