/*
 * Fetches, caches and reloads the wallet QR pattern list. fetchQrList starts a WalletQrListTask
 * with the saved version and gives the response to a WalletQrListHandler built on this grabber.
 * saveQrList replaces the "wallet_qr_list" cache file with the list's JSON, and loadQrList
 * rebuilds a WalletQrList from it. Its version comes from the saved version rather than from the
 * cache.
 */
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
  
  public WalletQrListGrabber(Context context)
  {
    this.mContext = context;
  }
  
  public void fetchQrList()
  {
    // Until the version-changed flag is set, the saved version is reset to 0 and the flag is set,
    // so that request goes out with version 0.
    if (!WalletQrListTask.isVersionChanged(this.mContext))
    {
      WalletQrListTask.saveVersion(this.mContext, 0);
      WalletQrListTask.setVersionChanged(this.mContext, true);
    }
    WalletQrListTask task = new WalletQrListTask(WalletQrListTask.getSavedVersion(this.mContext));
    task.setResponseListener(new WalletQrListHandler(this));
    task.execute();
  }
  
  public boolean saveQrList(WalletQrList qrList)
  {
    boolean saved = false;
    // A list with no patterns produces a null array and is never cached, so the old cache file
    // stays.
    if ((qrList != null) && (qrList.toJsonArray() != null))
    {
      JSONArray jsonArray = qrList.toJsonArray();
      // An existing cache is deleted before writing; if deletion fails, nothing is written and
      // false is returned.
      if (((!Utility.isCacheFileExist(this.mContext, "wallet_qr_list")) || (Utility.deleteCache(this.mContext, "wallet_qr_list"))) && (jsonArray != null)) {
        saved = Utility.cache(this.mContext, "wallet_qr_list", jsonArray.toString(), 0);
      }
    }
    return saved;
  }
  
  public WalletQrList loadQrList()
  {
    String cached = Utility.readCacheData(this.mContext, "wallet_qr_list");
    WalletQrList qrList;
    // A missing or empty cache returns null.
    if (TextUtils.isEmpty(cached))
    {
      qrList = null;
    }
    else
    {
      qrList = null;
      try
      {
        JSONArray jsonArray = new JSONArray(cached);
        qrList = new WalletQrList(WalletQrListTask.getSavedVersion(this.mContext));
        qrList.loadFromJson(jsonArray);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      if (DEBUG) {
        Log.d("WalletQrListGrabber", "get wallet qr list success, list = " + (qrList != null ? qrList.toString() : "wallet qr list is null"));
      }
    }
    return qrList;
  }
}
