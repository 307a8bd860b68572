/*
 * Reads and writes switches sent by the server and kept in preferences. The chunk flag lives in
 * VoiceSettings, and the other switches are integers in PrefsStore where only the value 1 means
 * enabled. isSampleEnabled passes entry type 6 to isShortClickEnabled, which turns an entry type
 * and an optional button source into a preference key. The Bluetooth blacklist is a "##"-separated
 * string that is checked against the device model from VoiceTools. With a null context, readers
 * return false, 0, -1 or an empty list, and writers do nothing.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class TakeSampleUtil {
    public static final String TAG = "TakeSampleUtil";

    /**
     * Stores true only when sid 7601 is in the list. For example, [7601, 12] stores true and [12]
     * stores false. A null context or a null or empty list leaves the stored flag as it was.
     */
    public static final void saveChunkHitted(Context context, List<Integer> sids) {
        if (context != null && sids != null && sids.size() != 0) {
            if (sids.contains(7601)) {
                AppLogger.i(TAG, "saveSidsHitted--> chunk is hitted");
                VoiceSettings.getInstance(context).setBoolean("KEY_TAKE_SAMPLE_USE_CHUNK", true);
            } else {
                AppLogger.i(TAG, "saveSidsHitted--> chunk is not hitted");
                VoiceSettings.getInstance(context).setBoolean("KEY_TAKE_SAMPLE_USE_CHUNK", false);
            }
        }
    }

    /**
     * judge weather 流式 is hitted
     */
    public static final boolean isChunkHitted(Context context) {
        if (context == null) {
            return false;
        }

        // The default is true, so chunk counts as hit until saveChunkHitted has stored false. A
        // null context still yields false.
        boolean ret = VoiceSettings.getInstance(context).getBoolean("KEY_TAKE_SAMPLE_USE_CHUNK", true);
        AppLogger.i(TAG, "isChunkHitted:" + ret);
        return ret;
    }

    /**
     * judge weather 语音识别自动试听 is enabled by server
     */
    public static boolean isSampleEnabled(Context context) {
        if (context == null) {
            return false;
        }

        // Entry type 6 maps to the "short_click_ime" key inside isShortClickEnabled.
        boolean result = isShortClickEnabled(context, 6, null);
        AppLogger.i(TAG, "isEnable:" + result);
        return result;
    }

    /**
     * judge weather 语音识别重试 is enabled by server
     */
    public static boolean isTimeOutRetryEnable(Context context, boolean isNetEnable) {
        if (context == null) {
            return false;
        } else {
            int ret;
            // When isNetEnable is true, the "weak" key is read; otherwise the "strong" key is
            // read. The default 0 means a switch the server never sent is off.
            if (isNetEnable) {
                ret = PrefsStore.getInt(context, "time_out_retry_weak", 0);
            } else {
                ret = PrefsStore.getInt(context, "time_out_retry_strong", 0);
            }
            AppLogger.i(TAG, "isTimeOutRetryEnable:" + ret);
            return 1 == ret;
        }
    }

    /**
     * get the 语音识别重试 delay time sent by server
     */
    public static int getTimeOutRetryDelay(Context context) {
        if (context == null) {
            return 0;
        }

        // Returns 0 when the server never stored a delay.
        int ret = PrefsStore.getInt(context, "time_out_retry_delay_time", 0);
        return ret;
    }

    /**
     * judge weather 蓝牙输入 is enabled by server
     */
    public static boolean isBlueToothInputEnable(Context context) {
        if (context == null) {
            return false;
        } else {
            // The default here is 1, so Bluetooth input counts as enabled unless the server stored
            // another value.
            int ret = PrefsStore.getInt(context, "blue_tooth_input_enable", 1);
            AppLogger.v(TAG, "isBlueToothInputEnable = " + ret);
            return 1 == ret;
        }
    }

    public static boolean isBlueToothBlacklisted(Context context) {
        if (context == null) {
            return false;
        } else {
            // Uses an exact, case-sensitive equals match of Build.MODEL against each blacklist
            // entry.
            if (getBluetoothBlackList(context).contains(VoiceTools.getDeviceModel())) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getBluetoothBlackList(Context context) {
        List<String> blacklist = new ArrayList<String> ();
        if (context == null) {
            return blacklist;
        } else {
            String list = PrefsStore.getString(context, "blue_tooth_blacklist", "");
            // For example, "A1##B2" gives ["A1", "B2"]. An empty stored string splits into a
            // single empty entry, so the returned list is never empty for a non-null context.
            String[] split = list.split("##");
            for (String black : split) {
                blacklist.add(black);
            }
            AppLogger.v(TAG, "getBluetoothBlackList = " + list);
        }
        return blacklist;
    }


    // Maps the entry type (and button source) to its short-click switch key; enabled when the server sent 1.
    public static boolean isShortClickEnabled(Context context, int who, String srcType) {
        // A null context returns false before any key lookup.
        if (context == null) {
            return false;
        }
        boolean ret = false;
        String key = "";
        switch (who) {
            case 1:
                key = "short_click_home";
                break;

            case 2:
                key = "short_click_feed";
                break;

            case 3:
                key = "short_click_result";
                break;

            case 4:
                key = "short_click_landing";
                break;
            case 5:
                // An empty srcType, or one not in the list below, falls back to
                // "short_click_weak". Only entry type 5 looks at srcType.
                if (TextUtils.isEmpty(srcType)) {
                    key = "short_click_weak";
                } else {
                    switch (srcType) {
                        case "home_icon":
                            key = "short_click_home_icon";
                            break;
                        case "feed_icon":
                            key = "short_click_feed_icon";
                            break;
                        case "result_icon":
                            key = "short_click_result_icon";
                            break;
                        case "landing_icon":
                            key = "short_click_landing_icon";
                            break;
                        case "ime_icon":
                            key = "short_click_ime_icon";
                            break;
                        case "wise_icon":
                            key = "short_click_wise_icon";
                            break;
                        default:
                            key = "short_click_weak";
                    }
                }
                break;
            case 6:
                key = "short_click_ime";
                break;
            case 7:
                key = "short_click_baike";
                break;
            case 8:
                key = "short_click_sound_channel_inner";
                break;
            case 9:
                key = "short_click_sound_channel_outer";
                break;
            default:
                // An unknown entry type leaves the key empty. It is then logged as an error and
                // ends as disabled.
                key = "";
                break;
        }
        // The -1 sentinel covers both "no key for this entry type" and "key never stored", and
        // both give false.
        int priority = -1;
        if (TextUtils.isEmpty(key)) {
            AppLogger.e(TAG,"没有找到短按自动听音对应的key entryType:"+who);
        } else {
            priority = PrefsStore.getInt(context, key, -1);
        }

        AppLogger.i(TAG, "短按开关 服务端下发 entryType:"+who+" | "+priority);

        // Only a stored 1 enables the switch. For example, 0, 2 or the missing-value -1 all return
        // false.
        ret = 1 == priority ? true : false;

        return ret;
    }

    /**
     * 设置更新资源的版本号
     */
    public static void setUpdateResVersion(Context context, int version) {
        if (context != null) {
            // A null context skips the write silently.
            PrefsStore.putValue(context, "update_res_version", version);
        }
    }

    /**
     * 获取需要更新的资源的版本号
     */
    public static int getUpdateResVersion(Context context) {
        if (context != null) {
            // Returns -1 when no version was ever stored, and also for a null context.
            return PrefsStore.getInt(context, "update_res_version", -1);
        }

        return -1;
    }
}
