/*
 * Static helpers that store push registration values (bind date, access token, channel id, user
 * id, pass id, register time and an upgrade flag) in one private SharedPreferences file, and read
 * the message-merge switch from network config. Each setter writes with commit(), which is
 * synchronous. Each getter returns "" or 0 when the value was never stored. PushNotifier calls
 * isMsgMergeEnabled to pick the id a notification is posted under.
 */
package com.baidu.searchbox.push;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;

public final class PushUtil {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * True only when the stored channel id equals the system setting. A missing system setting
     * reads as null, so this is false even when the stored id is empty.
     */
    public static boolean isChannelIdSynced(Context context) {
        String channelId = getChannelId(context);
        ContentResolver resolver = context.getContentResolver();
        String string = Settings.System.getString(resolver, "com.baidu.pushservice.channel_id");
        return channelId.equals(string);
    }

    public static void setBindDate(Context context, long bindTime) {

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        if (DEBUG) {
            Log.d("PushUtil", "setBindDate :" + bindTime);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("push_bind_date", bindTime);
        // commit() writes on the calling thread before it returns; its boolean result is not
        // checked.
        editor.commit();
    }

    public static void setPushAccessToken(Context context, String accessToken) {

        if (DEBUG) {
            Log.d("PushUtil", "setPushAccessToken");
        }
        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("push_access_token", accessToken);
        editor.commit();
    }

    /**
     * Never null: an unset key returns the default "". The debug branch only reads the value a
     * first time for the log.
     */
    public static String getChannelId(Context context) {

        String channelId = null;

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);

        if (DEBUG) {
            channelId = preferences.getString("channel_id", "");
            Log.d("PushUtil", "getChannelId: channelId =" + channelId);
        }

        channelId = preferences.getString("channel_id", "");
        return channelId;
    }

    /**
     * SharedPreferences treats putString with null as removing the key, so a null id makes
     * getChannelId return "".
     */
    public static void setChannelId(Context context, String channelId) {

        if (DEBUG) {
            Log.d("PushUtil", "setChannelId: channelId =" + channelId);
        }

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("channel_id", channelId);
        editor.commit();
    }

    /**
     * Same pattern as getChannelId: "" when unset, never null.
     */
    public static String getUserId(Context context) {

        String UserId = null;

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);

        if (DEBUG) {
            UserId = preferences.getString("user_id", "");
            Log.d("PushUtil", "getUserId: UserId =" + UserId);
        }

        UserId = preferences.getString("user_id", "");
        return UserId;
    }

    public static void setUserId(Context context, String UserId) {

        if (DEBUG) {
            Log.d("PushUtil", "setUserId: UserId =" + UserId);
        }

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", UserId);
        editor.commit();
    }

    /**
     * Same pattern: "" when the pass id was never stored.
     */
    public static String getPassId(Context context) {

        String PassId = null;

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);

        if (DEBUG) {
            PassId = preferences.getString("pass_id", "");
            Log.d("PushUtil", "getPassId: PassId =" + PassId);
        }

        PassId = preferences.getString("pass_id", "");
        return PassId;
    }

    public static void setPassId(Context context, String PassId) {

        if (DEBUG) {
            Log.d("PushUtil", "setPassId: PassId =" + PassId);
        }

        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pass_id", PassId);
        editor.commit();
    }

    // 获取注册时间
    public static long getRegisterTime(Context context) {
        // 0 means no registration time was ever stored.
        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        if (DEBUG) {
            Log.d("PushUtil", "getRegisterUseroInfoTime =" + preferences.getLong("register_time", 0L));
        }

        long registerTime = preferences.getLong("register_time", 0L);
        return registerTime;
    }

    // 存储注册时间
    public static void setRegisterTime(Context context) {

        // Stores the current wall-clock time; the debug log reads the clock separately, so it can
        // differ by a few milliseconds.
        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        if (DEBUG) {
            Log.d("PushUtil", "setRegisterUseroInfoTime :" + System.currentTimeMillis());
        }


        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("register_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Read from network config on every call, defaulting to true when unset, so a config change
     * affects the next notification posted.
     */
    public static boolean isMsgMergeEnabled() {
        return NetConfigStore.getBoolean(SearchBoxApp.getAppContext(), "msg_merge", true);
    }

    /**
     * 清除 Huawei 7.5 升级标志位
     */
    public static void resetHuawei75Update(Context context) {

        // Writes false rather than removing the key.
        SharedPreferences preferences = context.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("push_update_huawei_7_5", false);

        editor.commit();
    }

}
