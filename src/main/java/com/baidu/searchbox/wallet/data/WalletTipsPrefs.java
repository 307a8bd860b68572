/*
 * Stores the current wallet tip (type, text, start and end time) and the rp version in default
 * SharedPreferences. It reads back a word tip only within its time window, and a point tip once
 * its start time is reached. Each save bumps the notice version, the key WalletEntranceManager's
 * observable listens to.
 */
package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class WalletTipsPrefs
{
  public static void saveTips(Context context, String type, String text, long startTime, long endTime, String rpVersion)
  {
    // The next version is computed before the edit, from the value currently stored.
    long noticeVersion = nextNoticeVersion(context);
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString("new_wallet_tips_type", type);
    editor.putString("new_wallet_tips_text_key", text);
    editor.putLong("new_wallet_tips_starttime", startTime);
    editor.putLong("new_wallet_tips_endtime", endTime);
    editor.putString("key_walletrp_v", rpVersion);
    // Writing a new notice version together with the tip is what lets the preference listener
    // react to this save.
    editor.putLong("key_wallet_notice_v", noticeVersion);
    editor.commit();
  }
  
  public static String getPointTipsStartTime(Context context)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String type = prefs.getString("new_wallet_tips_type", "none");
    if ((!TextUtils.isEmpty(type)) && (TextUtils.equals(type, "point"))) {
      // The start time is returned as a decimal string only for a "point" tip; every other type
      // yields "0".
      return String.valueOf(prefs.getLong("new_wallet_tips_starttime", 0L));
    }
    return "0";
  }
  
  // Counter wraps back to 0 once it has passed 10000
  private static long nextNoticeVersion(Context context)
  {
    // Worked through: a stored 10000 gives 10001, and a stored 10001 gives 0, so each save writes
    // a value different from the one before.
    long noticeVersion = PreferenceManager.getDefaultSharedPreferences(context).getLong("key_wallet_notice_v", 0L);
    if (noticeVersion <= 10000L) {
      return noticeVersion + 1L;
    }
    return 0L;
  }
  
  public static String getWordTip(Context context)
  {
    String wordTip = null;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String type = prefs.getString("new_wallet_tips_type", "none");
    // Only a "word" tip has text returned; other types and a missing type ("none") give null.
    if ((!TextUtils.isEmpty(type)) && (TextUtils.equals(type, "word")))
    {
      long startTime = prefs.getLong("new_wallet_tips_starttime", 0L);
      long endTime = prefs.getLong("new_wallet_tips_endtime", 0L);
      // start and end times are stored in seconds
      long now = System.currentTimeMillis() / 1000L;
      // Both bounds are inclusive: with start 100 and end 200, now 150 or 200 returns the text,
      // while 201 returns null.
      if ((startTime <= now) && (now <= endTime)) {
        wordTip = prefs.getString("new_wallet_tips_text_key", null);
      }
    }
    return wordTip;
  }
  
  public static boolean hasPointTip(Context context)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String type = prefs.getString("new_wallet_tips_type", "none");
    // Unlike a word tip, a point tip has no end check: once its start time, in seconds, has
    // passed, it stays active until another type is saved.
    return (!TextUtils.isEmpty(type)) && (TextUtils.equals(type, "point")) && (prefs.getLong("new_wallet_tips_starttime", 0L) <= System.currentTimeMillis() / 1000L);
  }
  
  public static String getWalletRpVersion(Context context)
  {
    // Defaults to "0" when no rp version has been saved.
    return PreferenceManager.getDefaultSharedPreferences(context).getString("key_walletrp_v", "0");
  }
}
