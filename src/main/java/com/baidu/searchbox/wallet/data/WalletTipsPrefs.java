package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Wallet tip state in the default preferences: one tip of type word or point, with start and end
 * times in seconds.
 */
public final class WalletTipsPrefs
{
  public static void saveTips(Context paramContext, String paramString1, String paramString2, long paramLong1, long paramLong2, String paramString3)
  {
    // The new version always differs from the stored one, so the changed key wakes the entrance
    // observer on every save.
    long l = nextNoticeVersion(paramContext);
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
    localEditor.putString("new_wallet_tips_type", paramString1);
    localEditor.putString("new_wallet_tips_text_key", paramString2);
    localEditor.putLong("new_wallet_tips_starttime", paramLong1);
    localEditor.putLong("new_wallet_tips_endtime", paramLong2);
    localEditor.putString("key_walletrp_v", paramString3);
    localEditor.putLong("key_wallet_notice_v", l);
    localEditor.commit();
  }
  
  public static String getPointTipsStartTime(Context paramContext)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    String str = localSharedPreferences.getString("new_wallet_tips_type", "none");
    // Any type other than point returns "0".
    if ((!TextUtils.isEmpty(str)) && (TextUtils.equals(str, "point"))) {
      return String.valueOf(localSharedPreferences.getLong("new_wallet_tips_starttime", 0L));
    }
    return "0";
  }
  
  // Counter wraps back to 0 once it has passed 10000
  private static long nextNoticeVersion(Context paramContext)
  {
    long l = PreferenceManager.getDefaultSharedPreferences(paramContext).getLong("key_wallet_notice_v", 0L);
    // For example, 10000 becomes 10001, and 10001 becomes 0.
    if (l <= 10000L) {
      return l + 1L;
    }
    return 0L;
  }
  
  public static String getWordTip(Context paramContext)
  {
    String str1 = null;
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    String str2 = localSharedPreferences.getString("new_wallet_tips_type", "none");
    if ((!TextUtils.isEmpty(str2)) && (TextUtils.equals(str2, "word")))
    {
      long l1 = localSharedPreferences.getLong("new_wallet_tips_starttime", 0L);
      long l2 = localSharedPreferences.getLong("new_wallet_tips_endtime", 0L);
      // start and end times are stored in seconds
      long l3 = System.currentTimeMillis() / 1000L;
      // Both bounds are inclusive. With an end time of 0, the default, no word tip is returned.
      if ((l1 <= l3) && (l3 <= l2)) {
        str1 = localSharedPreferences.getString("new_wallet_tips_text_key", null);
      }
    }
    return str1;
  }
  
  public static boolean hasPointTip(Context paramContext)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    String str = localSharedPreferences.getString("new_wallet_tips_type", "none");
    // A point tip has no end-time check and stays active from its start time onward.
    return (!TextUtils.isEmpty(str)) && (TextUtils.equals(str, "point")) && (localSharedPreferences.getLong("new_wallet_tips_starttime", 0L) <= System.currentTimeMillis() / 1000L);
  }
  
  public static String getWalletRpVersion(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("key_walletrp_v", "0");
  }
}
