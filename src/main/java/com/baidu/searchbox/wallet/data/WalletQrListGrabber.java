package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;

public class WalletQrListGrabber
{
  static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
  Context mContext;
  
  public WalletQrListGrabber(Context paramContext)
  {
    this.mContext = paramContext;
  }
  
  public void fetchQrList()
  {
    // Before the flag is first set, the saved version is reset to 0, so the first fetch is made
    // with version 0.
    if (!WalletQrListTask.isVersionChanged(this.mContext))
    {
      WalletQrListTask.saveVersion(this.mContext, 0);
      WalletQrListTask.setVersionChanged(this.mContext, true);
    }
    WalletQrListTask localWalletQrListTask = new WalletQrListTask(WalletQrListTask.getSavedVersion(this.mContext));
    // The task reports its result back through WalletQrListHandler.
    localWalletQrListTask.setResponseListener(new WalletQrListHandler(this));
    localWalletQrListTask.execute();
  }
  
  public boolean saveQrList(WalletQrList paramWalletQrList)
  {
    boolean bool = false;
    if ((paramWalletQrList != null) && (paramWalletQrList.toJsonArray() != null))
    {
      JSONArray localJSONArray = paramWalletQrList.toJsonArray();
      // An existing cache file must be deleted first. If deletion fails, nothing is written and
      // false is returned.
      if (((!Utility.isCacheFileExist(this.mContext, "wallet_qr_list")) || (Utility.deleteCache(this.mContext, "wallet_qr_list"))) && (localJSONArray != null)) {
        bool = Utility.cache(this.mContext, "wallet_qr_list", localJSONArray.toString(), 0);
      }
    }
    return bool;
  }
  
  public WalletQrList loadQrList()
  {
    String str = Utility.readCacheData(this.mContext, "wallet_qr_list");
    WalletQrList localWalletQrList;
    // Returns null when nothing is cached or the cached text is not a JSON array.
    if (TextUtils.isEmpty(str))
    {
      localWalletQrList = null;
    }
    else
    {
      localWalletQrList = null;
      try
      {
        JSONArray localJSONArray = new JSONArray(str);
        // The version comes from preferences, not from the cache file, so it reflects whatever was
        // saved there last.
        localWalletQrList = new WalletQrList(WalletQrListTask.getSavedVersion(this.mContext));
        localWalletQrList.loadFromJson(localJSONArray);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      if (DEBUG) {
        Log.d("WalletQrListGrabber", "get wallet qr list success, list = " + (localWalletQrList != null ? localWalletQrList.toString() : "wallet qr list is null"));
      }
    }
    return localWalletQrList;
  }
}
