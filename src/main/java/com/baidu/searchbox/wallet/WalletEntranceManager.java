/*
 * Keeps the read/unread state of the wallet entrance badge in default SharedPreferences and
 * exposes it as a UiThreadObservable. The lazily created WalletNewItemObservable listens for
 * preference changes, recomputes the read flags when the tips notice version changes, and notifies
 * observers. getNewTipCount combines a pending lottery win from WalletLotteryManager with the tips
 * stored by WalletTipsPrefs. release() unregisters that listener before dropping the singleton.
 */
package com.baidu.searchbox.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.wallet.data.WalletLotteryManager;
import com.baidu.searchbox.wallet.data.WalletTipsPrefs;

public final class WalletEntranceManager
  implements ObservableProvider, ContextToggle
{
  /**
   * Lazily created singleton, built by double-checked locking in getInstance; volatile so the
   * published reference is seen fully constructed.
   */
  private static volatile WalletEntranceManager instance = null;
  private WalletNewItemObservable newItemObserver;
  private Context mContext;
  
  private WalletEntranceManager(Context context)
  {
    // Only the application context is kept, so the singleton does not hold on to whichever Context
    // was passed on first use.
    this.mContext = context.getApplicationContext();
  }
  
  public static WalletEntranceManager getInstance(Context context)
  {
    if (instance == null) {
      synchronized (WalletEntranceManager.class)
      {
        if (instance == null) {
          instance = new WalletEntranceManager(context);
        }
      }
    }
    return instance;
  }
  
  public static void release()
  {
    if (instance != null)
    {
      if (instance.newItemObserver != null)
      {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(instance.mContext);
        // Unregistering before clearing the instance stops preference changes from still reaching
        // an observable that is no longer handed out.
        prefs.unregisterOnSharedPreferenceChangeListener(instance.newItemObserver);
        instance.newItemObserver = null;
      }
      instance = null;
    }
  }
  
  @Override
  public UiThreadObservable getObservable()
  {
    // The observable is built and registered once, under the same class lock as getInstance; every
    // later call returns the same object.
    if (this.newItemObserver == null) {
      synchronized (WalletEntranceManager.class)
      {
        if (this.newItemObserver == null)
        {
          this.newItemObserver = new WalletNewItemObservable();
          PreferenceManager.getDefaultSharedPreferences(this.mContext).registerOnSharedPreferenceChangeListener(this.newItemObserver);
        }
      }
    }
    return this.newItemObserver;
  }
  
  public int getNewTipCount()
  {
    // Returns 1 as soon as any one of the three sources has something to show, so the count is at
    // most 1 and does not add them up.
    if ((WalletLotteryManager.getInstance().hasWinLottery()) || (!TextUtils.isEmpty(WalletTipsPrefs.getWordTip(this.mContext))) || (WalletTipsPrefs.hasPointTip(this.mContext))) {
      return 1;
    }
    return 0;
  }
  
  public void markTipsRead()
  {
    // Only one flag is written per call: an unread lottery win is marked read first. Otherwise the
    // entrance is marked read only when there is no active word tip, so a word tip keeps the
    // entrance unread after this call.
    if ((WalletLotteryManager.getInstance().hasWinLottery()) && (!isLotteryEntranceRead(this.mContext))) {
      setLotteryEntranceRead(this.mContext, true);
    } else if (TextUtils.isEmpty(WalletTipsPrefs.getWordTip(this.mContext))) {
      setEntranceRead(this.mContext, true);
    }
  }
  
  @Override
  public boolean isEnabled(Context context)
  {
    // With no stored value the entrance counts as read (default true).
    boolean hasRead = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_read_wallet_newsobservable", true);
    if (DEBUG) {
      Log.w("News", "WalletNewsObservable.hasRead()=" + hasRead);
    }
    return hasRead;
  }
  
  @Override
  public void setEnabled(Context context, boolean read)
  {
    if (DEBUG) {
      Log.w("News", "WalletNewsObservable.setHasRead(" + read + ")");
    }
    // commit() writes synchronously, so a following isEnabled sees the new value.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_read_wallet_newsobservable", read).commit();
  }
  
  public void setEntranceRead(Context context, boolean read)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_read_wallet_entrance", read).commit();
  }
  
  public void setLotteryTabEntranceRead(Context context, boolean read)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_read_wallet_lottery_tabhost_entrance", read).commit();
  }
  
  public void setLotteryEntranceRead(Context context, boolean read)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_read_wallet_lottery_entrance", read).commit();
  }
  
  public boolean isLotteryEntranceRead(Context context)
  {
    // Defaults to false, so a fresh install treats the lottery entrance as unread until it is
    // marked.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_read_wallet_lottery_entrance", false);
  }
  
  class WalletNewItemObservable
    extends UiThreadObservable
    implements SharedPreferences.OnSharedPreferenceChangeListener
  {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
      boolean changed;
      if (TextUtils.equals("key_wallet_notice_v", key))
      {
        String wordTip = WalletTipsPrefs.getWordTip(WalletEntranceManager.this.mContext);
        boolean hasPointTip = WalletTipsPrefs.hasPointTip(WalletEntranceManager.this.mContext);
        if ((TextUtils.isEmpty(wordTip)) && (!hasPointTip)) {
          changed = false;
        } else {
          changed = true;
        }
        if (ObservableProvider.DEBUG) {
          Log.d("News", "WalletNewItemObservable#onSharedPreferenceChanged  key = " + key + ", tip text = " + wordTip + ", tip point = " + hasPointTip + ", changed = " + changed);
        }
      }
      else
      {
        changed = false;
      }
      if (changed)
      {
        setChanged();
        // When a tip is showing, both read flags are set to false (unread); when getNewTipCount is
        // 0, they are set back to true.
        if (WalletEntranceManager.this.getNewTipCount() > 0)
        {
          WalletEntranceManager.this.setEnabled(WalletEntranceManager.this.mContext, false);
          WalletEntranceManager.this.setEntranceRead(WalletEntranceManager.this.mContext, false);
        }
        else
        {
          WalletEntranceManager.this.setEnabled(WalletEntranceManager.this.mContext, true);
          WalletEntranceManager.this.setEntranceRead(WalletEntranceManager.this.mContext, true);
        }
        // Observers are notified only if any are registered; setChanged above still leaves the
        // changed mark set for later.
        if (countObservers() > 0) {
          notifyObservers();
        }
      }
    }
  }

  /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #getNewTipCount()}. */
  @Override
  public int getNotifyType()
  {
    return getNewTipCount();
  }

  /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #markTipsRead()}. */
  @Override
  public void clearNewTip()
  {
    markTipsRead();
  }
}
