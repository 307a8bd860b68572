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

/**
 * Process-wide holder of the wallet entrance tip state. It keeps only the application context, so
 * an activity passed in is not retained.
 */
public final class WalletEntranceManager
  implements ObservableProvider, ContextToggle
{
  private static volatile WalletEntranceManager instance = null;
  private WalletNewItemObservable newItemObserver;
  private Context mContext;
  
  private WalletEntranceManager(Context paramContext)
  {
    this.mContext = paramContext.getApplicationContext();
  }
  
  /**
   * Double-checked locking, with the volatile field publishing the instance. Only the first
   * caller's context is ever used.
   */
  public static WalletEntranceManager getInstance(Context paramContext)
  {
    if (instance == null) {
      synchronized (WalletEntranceManager.class)
      {
        if (instance == null) {
          instance = new WalletEntranceManager(paramContext);
        }
      }
    }
    return instance;
  }
  
  /**
   * The preference listener is unregistered before the singleton is dropped, so the next
   * getInstance starts with a fresh observable.
   */
  public static void release()
  {
    if (instance != null)
    {
      if (instance.newItemObserver != null)
      {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(instance.mContext);
        localSharedPreferences.unregisterOnSharedPreferenceChangeListener(instance.newItemObserver);
        instance.newItemObserver = null;
      }
      instance = null;
    }
  }
  
  @Override
  public UiThreadObservable getObservable()
  {
    // Created lazily and registered once on the default preferences. Only release() unregisters
    // it.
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
    // Returns 1, not a real count. A won lottery, a current word tip or an active point tip each
    // count as one.
    if ((WalletLotteryManager.getInstance().hasWinLottery()) || (!TextUtils.isEmpty(WalletTipsPrefs.getWordTip(this.mContext))) || (WalletTipsPrefs.hasPointTip(this.mContext))) {
      return 1;
    }
    return 0;
  }
  
  public void markTipsRead()
  {
    // A pending lottery win is marked read first. The plain entrance flag is set only when no word
    // tip is active.
    if ((WalletLotteryManager.getInstance().hasWinLottery()) && (!isLotteryEntranceRead(this.mContext))) {
      setLotteryEntranceRead(this.mContext, true);
    } else if (TextUtils.isEmpty(WalletTipsPrefs.getWordTip(this.mContext))) {
      setEntranceRead(this.mContext, true);
    }
  }
  
  @Override
  public boolean isEnabled(Context paramContext)
  {
    // Defaults to true, meaning read, when the key was never written.
    boolean bool = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("key_read_wallet_newsobservable", true);
    if (DEBUG) {
      Log.w("News", "WalletNewsObservable.hasRead()=" + bool);
    }
    return bool;
  }
  
  @Override
  public void setEnabled(Context paramContext, boolean paramBoolean)
  {
    if (DEBUG) {
      Log.w("News", "WalletNewsObservable.setHasRead(" + paramBoolean + ")");
    }
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_read_wallet_newsobservable", paramBoolean).commit();
  }
  
  public void setEntranceRead(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_read_wallet_entrance", paramBoolean).commit();
  }
  
  public void setLotteryTabEntranceRead(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_read_wallet_lottery_tabhost_entrance", paramBoolean).commit();
  }
  
  public void setLotteryEntranceRead(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_read_wallet_lottery_entrance", paramBoolean).commit();
  }
  
  public boolean isLotteryEntranceRead(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("key_read_wallet_lottery_entrance", false);
  }
  
  class WalletNewItemObservable
    extends UiThreadObservable
    implements SharedPreferences.OnSharedPreferenceChangeListener
  {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
    {
      boolean changed;
      // Only the notice version key can mark a change. saveTips rewrites it on every save, and all
      // other keys are ignored.
      if (TextUtils.equals("key_wallet_notice_v", paramString))
      {
        String str = WalletTipsPrefs.getWordTip(WalletEntranceManager.this.mContext);
        boolean bool = WalletTipsPrefs.hasPointTip(WalletEntranceManager.this.mContext);
        if ((TextUtils.isEmpty(str)) && (!bool)) {
          changed = false;
        } else {
          changed = true;
        }
        if (ObservableProvider.DEBUG) {
          Log.d("News", "WalletNewItemObservable#onSharedPreferenceChanged  key = " + paramString + ", tip text = " + str + ", tip point = " + bool + ", changed = " + changed);
        }
      }
      else
      {
        changed = false;
      }
      if (changed)
      {
        setChanged();
        if (WalletEntranceManager.this.getNewTipCount() > 0)
        {
          // Both flags are written before observers are notified, so observers read the updated
          // state.
          WalletEntranceManager.this.setEnabled(WalletEntranceManager.this.mContext, false);
          WalletEntranceManager.this.setEntranceRead(WalletEntranceManager.this.mContext, false);
        }
        else
        {
          WalletEntranceManager.this.setEnabled(WalletEntranceManager.this.mContext, true);
          WalletEntranceManager.this.setEntranceRead(WalletEntranceManager.this.mContext, true);
        }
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
