/*
 * Handles the "lottery" item of a user profile request. fillPayload adds a request object carrying
 * the passport id, and handleItem reads id, status and hint from the reply. Only a status of 1
 * records the win in WalletLotteryManager and notifies the entrance observers.
 */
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
  public void handleItem(Context context, String source, UserProfileParser.ProfileItem item)
  {
    // Items of any other type fall through without any effect.
    boolean isLottery = TextUtils.equals("lottery", item.getType());
    try
    {
      if (isLottery)
      {
        JSONObject payload = item.getPayload();
        // Absent fields keep their defaults: id "0", status 0 and hint "", and a reply with no
        // status is therefore never recorded as a win.
        String lotteryId = "0";
        if (payload.has("id")) {
          lotteryId = payload.getString("id");
        }
        int status = 0;
        if (payload.has("status")) {
          status = payload.optInt("status", 0);
        }
        String hint = "";
        if (payload.has("hint")) {
          hint = payload.getString("hint");
        }
        // Statuses other than 1 leave any previously stored win untouched; clearing happens only
        // through WalletLotteryManager.
        if (status == 1)
        {
          // Id and hint are both stored before notifying, because hasWinLottery needs both
          // non-empty; the setters do nothing while no user is logged in.
          WalletLotteryManager.getInstance().setWinLotteryId(lotteryId);
          WalletLotteryManager.getInstance().setWinLotteryHint(hint);
          WalletLotteryManager.getInstance().notifyLotteryChanged();
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void fillPayload(Context context, String source, JSONObject payload)
    throws JSONException
  {
    JSONObject lottery = new JSONObject();
    // The request nests the source string under "passportid" inside a "lottery" object of the
    // shared payload.
    lottery.put("passportid", source);
    payload.put("lottery", lottery);
  }
}
