/*
 * Tracks whether the logged-in user has won a lottery, storing the win's id and hint in a private
 * preferences file under keys suffixed with the user id. An account listener clears the stored win
 * and refetches on a user change, and clears it on logout. LotteryItemsTask and
 * LotteryResponseHandler fill the values, and notifyLotteryChanged pushes the change to
 * WalletEntranceManager's observable. Every read and write is a no-op while loginUid is null.
 */
package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.BoxAccountManagerFactory;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.wallet.WalletEntranceManager;

public final class WalletLotteryManager
{
  static final boolean DEBUG = AppRuntime.DEBUG & true;
  private static volatile WalletLotteryManager instance = null;
  private BoxAccountManager.AccountStatusChangedListener accountListener;
  Context mContext;
  BoxAccountManager mLoginManager;
  /**
   * Cached id of the logged-in user; it selects the per-user preference keys and is null when
   * logged out.
   */
  String loginUid;
  private SharedPreferences prefs;
  
  private WalletLotteryManager()
  {
    init();
  }
  
  public static synchronized WalletLotteryManager getInstance()
  {
    if (instance == null) {
      instance = new WalletLotteryManager();
    }
    return instance;
  }
  
  public static synchronized void releaseInstance()
  {
    if (instance != null) {
      instance.unregisterAccountListener();
    }
    instance = null;
  }
  
  private void init()
  {
    this.mContext = AppRuntime.getAppContext();
    this.mLoginManager = BoxAccountManagerFactory.getAccountManager(this.mContext);
    // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
    this.prefs = this.mContext.getSharedPreferences("wallet_lottery_prefs", 0);
    this.accountListener = new BoxAccountManager.AccountStatusChangedListener()
    {
      @Override
      public void onLoginStatusChanged(boolean result, boolean explicitlyLogout)
      {
        if (WalletLotteryManager.this.mLoginManager.isLogin())
        {
          if (WalletLotteryManager.DEBUG) {
            Log.d("WalletLotteryManager", "onLoginStatusChanged, 切换到了登录状态。");
          }
          // The stored win must be cleared while loginUid still holds the old id, because
          // clearWinLottery builds its keys from it; swapping the order would erase the new user's
          // data instead.
          if (!TextUtils.equals(WalletLotteryManager.this.loginUid, WalletLotteryManager.this.mLoginManager.getSession("BoxAccount_uid")))
          {
            if (WalletLotteryManager.DEBUG) {
              Log.d("WalletLotteryManager", "onLoginStatusChanged, 登录用户发生变化，原来是" + WalletLotteryManager.this.loginUid + ",后来是" + WalletLotteryManager.this.mLoginManager.getSession("BoxAccount_uid") + "。");
            }
            WalletLotteryManager.this.clearWinLottery();
            WalletLotteryManager.this.loginUid = WalletLotteryManager.this.mLoginManager.getSession("BoxAccount_uid");
            WalletLotteryManager.this.requestLotteryItems();
          }
          // A login event for the same uid changes nothing and triggers no request.
          return;
        }
        if (WalletLotteryManager.DEBUG) {
          Log.d("WalletLotteryManager", "onLoginStatusChanged, 切换到了登出状态。");
        }
        // After logout loginUid is null, so hasWinLottery returns false and the setters ignore
        // writes until the next login.
        WalletLotteryManager.this.clearWinLottery();
        WalletLotteryManager.this.loginUid = null;
      }
    };
    this.mLoginManager.addAccountStatusChangedListener(this.accountListener);
    // Initial uid is read after the listener is registered, and it is null if no session uid
    // exists.
    this.loginUid = this.mLoginManager.getSession("BoxAccount_uid");
  }
  
  public void refreshIfLoggedIn()
  {
    // Requires both a login and a session uid, because the task sends loginUid as the profile
    // request key.
    if ((this.mLoginManager.isLogin()) && (this.mLoginManager.getSession("BoxAccount_uid") != null)) {
      requestLotteryItems();
    }
  }
  
  protected void requestLotteryItems()
  {
    // Each call builds a new TaskManager and runs the task on a worker thread, so repeated calls
    // can overlap.
    new TaskManager("Request_Wallet_Lottery_Items").addTask(new LotteryItemsTask(this, Task.RunningStatus.WORK_THREAD)).execute();
  }
  
  public boolean hasWinLottery()
  {
    if ((this.prefs != null) && (this.loginUid != null))
    {
      // Keys are per user; for uid "42" they are "pref_win_lottery_hint42" and
      // "pref_win_lottery_id42", and both must be non-empty to count as a win.
      String hint = this.prefs.getString("pref_win_lottery_hint" + this.loginUid, null);
      String lotteryId = this.prefs.getString("pref_win_lottery_id" + this.loginUid, null);
      if ((!TextUtils.isEmpty(hint)) && (!TextUtils.isEmpty(lotteryId))) {
        return true;
      }
    }
    return false;
  }
  
  public void clearWinLottery()
  {
    if ((this.prefs != null) && (this.loginUid != null))
    {
      SharedPreferences.Editor editor = this.prefs.edit();
      // Putting null removes the key in SharedPreferences, so both values disappear for the
      // current user only.
      editor.putString("pref_win_lottery_hint" + this.loginUid, null);
      editor.putString("pref_win_lottery_id" + this.loginUid, null);
      editor.commit();
    }
  }
  
  public void setWinLotteryHint(String hint)
  {
    if ((this.prefs == null) || (this.loginUid == null)) {
      return;
    }
    saveString("pref_win_lottery_hint" + this.loginUid, hint);
  }
  
  public void setWinLotteryId(String lotteryId)
  {
    if ((this.prefs == null) || (this.loginUid == null)) {
      return;
    }
    saveString("pref_win_lottery_id" + this.loginUid, lotteryId);
  }
  
  public void notifyLotteryChanged()
  {
    WalletEntranceManager entranceManager = WalletEntranceManager.getInstance(this.mContext);
    // Fetching the observable also creates and registers it on first use.
    UiThreadObservable observable = entranceManager.getObservable();
    if (observable != null)
    {
      // Both lottery read flags are reset to unread before observers are told, so a redraw sees
      // the new state.
      entranceManager.setLotteryTabEntranceRead(this.mContext, false);
      entranceManager.setLotteryEntranceRead(this.mContext, false);
      observable.markChanged();
      if (observable.countObservers() > 0) {
        // Observers are notified only when some are registered, matching WalletNewItemObservable.
        observable.notifyObservers();
      }
    }
  }
  
  private void unregisterAccountListener()
  {
    if (this.accountListener != null) {
      this.mLoginManager.removeAccountStatusChangedListener(this.accountListener);
    }
  }
  
  private void saveString(String key, String value)
  {
    // Empty keys and a missing preferences file are ignored silently.
    if ((TextUtils.isEmpty(key)) || (this.prefs == null)) {
      return;
    }
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString(key, value);
    editor.commit();
  }
}
