/*
 * Stores the picture feature's persistent state in the single preferences file
 * "picture_shared_prefs", namely the last update time, the preset-data copy flag, the request
 * sign, the album index and a cache-update flag. Each of these keys ends in the given source
 * string, so every source keeps separate values, while the user-guide flag is one global value.
 * Readers fall back to a default when the preferences object is null or the key was never written,
 * and every writer commits at once.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PictureSettings {

    public static long getLastUpdateTime(String source, Context context) {
        // Mode 0 opens the file as private to the app; a null preferences object gives 0.
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs == null) {
            return 0;
        }
        // The key is built from the source, e.g. source "a" reads "last_update_time_a"; an unset
        // key gives 0.
        return prefs.getLong("last_update_time_" + source, 0);
    }

    public static void setLastUpdateTime(String source, Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putLong("last_update_time_" + source, time);
                // commit writes synchronously and blocks the caller until the file is saved; every
                // setter here does the same.
                editor.commit();
            }
        }
    }

    public static void setCopyPresetData(String source, Context context, boolean copy) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean("copy_preset_data_" + source, copy);
                editor.commit();
            }
        }
    }

    public static boolean isCopyPresetData(String source, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs == null) {
            return false;
        }
        // An unset flag reads as false.
        return prefs.getBoolean("copy_preset_data_" + source, false);
    }

    public static void setRequestSign(String source, Context context, String sign) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("request_sign_" + source, sign);
                editor.commit();
            }
        }
    }

    public static String getRequestSign(String source, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs == null) {
            return "";
        }
        // An unset sign reads as an empty string.
        return prefs.getString("request_sign_" + source, "");
    }

    /**
     * Not tied to a source; defaults to true, so the guide shows until false is stored.
     */
    public static boolean isShowUserGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean("show_user_guide", true);
    }

    public static void setShowUserGuide(Context context, boolean show) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean("show_user_guide", show);
                editor.commit();
            }
        }
    }

    /**
     * Stores the flag under "cache_update_" plus the source.
     */
    public static void setCacheUpdate(String source, Context context, boolean cachedUpdate) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean("cache_update_" + source, cachedUpdate);
                editor.commit();
            }
        }
    }

    public static int getAlbumIndex(String source, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs == null) {
            return 0;
        }
        // An unset index reads as 0.
        return prefs.getInt("album_index_" + source, 0);
    }

    public static void setAlbumIndex(String source, Context context, int index) {
        SharedPreferences prefs = context.getSharedPreferences("picture_shared_prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("album_index_" + source, index);
                editor.commit();
            }
        }
    }
}
