/*
 * Keeps the server-sent desktop-icon protocol in the "desk_icon_protocol" preferences and turns it
 * into home-screen shortcuts; the protocol is a JSON array of entries with type, text, url,
 * command, version and strategy. updateProtocol stores a newer protocol under "new_protocol" with
 * its overall "version" and moves the previous one to "old_protocol". Each ShortCutType also gets
 * its own key, named by its mType, holding the entry version last applied. parseDeskIconProtocol
 * first asks shouldCreateShortcut whether the entry is newer than the applied one, then creates
 * the shortcut directly or through ShortcutCreateTask and records the version. Parse failures
 * while reading the stored "new_protocol" call clearProtocol.
 */
package com.baidu.searchbox.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.ShortcutCreator;
import com.baidu.searchbox.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudShortcutSpUtil {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * 桌面图标策略类型
     */
    public enum ShortCutStrategy {
        NO_CREATE(0), // 不生成桌面图标
        APP_CREATE(1), // APP点击生成桌面图标
        FUNCTION_USE(2); // 使用功能后生成或更新桌面图标

        /**
         * Matched against the integer "strategy" field of a protocol entry; isProtocolLegal
         * accepts only these three values.
         */
        public int mStra;

        ShortCutStrategy(int stra) {
            mStra = stra;
        }
    }

    /**
     * 客户端定义的桌面图标类型
     */
    public enum ShortCutType {
        FILM("film"), // 拍视频
        CAMERA("photo"), // 拍照
        NOVEL("novel"), // 小说
        DISCOVERY("discovery"), // 发现
        SPEECH("speech"), // 语音
        GUARD("guard"),
        BARCODE("barcode");

        /**
         * The protocol's "type" string for this shortcut, and also the preferences key under which
         * the applied version of this type is saved.
         */
        public String mType;

        ShortCutType(String type) {
            mType = type;
        }

        /**
         * True only for a non-empty string equal to some constant's mType; for example "photo"
         * gives true, while "camera" and null give false.
         */
        public static boolean contains(String type) {
            boolean valid = false;
            if (!TextUtils.isEmpty(type)) {
                for (ShortCutType item : ShortCutType.values()) {
                    if (item.mType.equals(type)) {
                        valid = true;
                    }
                }
            }
            return valid;
        }
    }

    /**
     * 解析本地保存的桌面icon协议，并做相应的处理。
     * 只有协议中该类型的版本号高于已保存的版本号时才会处理。
     *
     * @param type 桌面图标类型
     * @param stra 客户端调用时的策略类型
     */
    public static void parseDeskIconProtocol(Context context, ShortCutType type, ShortCutStrategy stra) {
        // Nothing happens unless the stored entry for this type has a higher version than the one
        // already applied.
        if (!shouldCreateShortcut(context, type, stra)) {
            if (DEBUG) {
                Log.w("CloudShortCutSPUtil", "parseDeskIconProtocol: not need create shortcuts");
            }
            return;
        }
        // 协议里面是一个icon的icon信息数组， 存放在SharedPrefrence里面
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        String protocol = sp.getString("new_protocol", "");
        String old_protocol = sp.getString("old_protocol", "");
        try {
            // 遍历JSON数组，获取对应指定type的icon信息
            JSONArray jsonArray = new JSONArray(protocol);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String currentType = item.getString("type");
                if (TextUtils.equals(currentType, type.mType)) {
                    // type 对应的桌面icon策略类型
                    handleProtocolItem(context, item, stra, type, old_protocol);
                    break;
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The content of desk icon protocol from server is parsed error : " + e.getMessage());
            }
            // Removing "new_protocol" and "version" lets updateProtocol accept the next server
            // protocol with any positive version.
            clearProtocol(sp);
        }
    }

    /**
     * @return 协议中该类型的版本号高于已保存的版本号时返回true，否则返回false
     */
    public static boolean shouldCreateShortcut(Context context, ShortCutType type, ShortCutStrategy stra) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        String protocol = sp.getString("new_protocol", "");
        if (TextUtils.isEmpty(protocol)) {
            return false;
        }

        int newVersion = 0;
        try {
            // If the protocol has no entry for this type, getVersionForType returns an empty
            // string, parseInt throws, and the stored protocol is cleared as well.
            newVersion = Integer.parseInt(getVersionForType(protocol, type));
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The content of desk icon protocol from server is parsed error : " + e.getMessage() + "protocol ：" + protocol);
            }
            clearProtocol(sp);
            return false;
        } catch (NumberFormatException e) {// 防止服务器下发非数字，导致转化出错
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The version param of protocol is illegal : " + e.getMessage());
            }
            clearProtocol(sp);
            return false;
        }
        // Compared with the per-type version saved by saveTypeVersion, not the overall protocol
        // version; for example saved 3 with entry version "4" gives true, while "3" gives false.
        if (newVersion <= getSavedVersion(context, type)) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The new version equals the old version , do noting");
            }
            return false;
        } else {
            return true;
        }
    }

    private static void handleProtocolItem(Context context, JSONObject item, ShortCutStrategy stra, ShortCutType type, String old_protocol) throws JSONException {
        // All four fields are read before acting, so an entry lacking text, url, command or an int
        // strategy throws JSONException back to parseDeskIconProtocol, which clears the protocol.
        String text = item.getString("text");
        String url = item.getString("url");
        String command = item.getString("command");
        int currentStra = item.getInt("strategy");
        // 服务器下发不生成桌面图标的策略时，只保存版本号
        if (currentStra == ShortCutStrategy.NO_CREATE.mStra) {
            // Saving the version marks this entry as applied, so shouldCreateShortcut rejects it
            // until a higher version arrives.
            saveTypeVersion(context, type);
            return;
        } else if (currentStra != stra.mStra) { // 服务器下发的策略和客户端调用的策略不匹配则不做任何操作
            // No version is saved on a mismatch, so a later call with the matching strategy can
            // still act on this entry.
            return;
        }

        Intent intent = Utility.parseCommand(context, command);
        if (!TextUtils.isEmpty(url)) {
            // With an icon url, the download and the shortcut creation run in ShortcutCreateTask,
            // which saves the version and shows the toast only on success.
            TaskScheduler.execute(new ShortcutCreateTask(context, url, old_protocol, text, intent, type), "Bdsb_download_desk_icon");
        } else {
            // Without a url the shortcut is created right away with a null icon; the version is
            // saved only when creation succeeds, so a failure leaves the entry pending for the
            // next call.
            if (ShortcutCreator.createShortcut(context, old_protocol, text, null, intent, type)) {
                saveTypeVersion(context, type);
                showAddLauncherToast(context, type);
            }
        }
    }

    // iconUrl非空，下载成功后提示Toast.
    // iconUrl为空，直接提示Toast
    static void showAddLauncherToast(Context context, ShortCutType type) {
        // Called from both handleProtocolItem and ShortcutCreateTask; the Toast itself is built
        // and shown inside ShortcutToastTask.
        Utility.runOnUiThread(new ShortcutToastTask(type, context));
    }

    // 在桌面生成图标成功或者策略为不生成时 保存版本号
    static void saveTypeVersion(Context context, ShortCutType type) {
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        String protocol = sp.getString("new_protocol", "");
        String versionStr = "";
        try {
            // The version is read from "new_protocol" at the time of this call, not passed in from
            // the entry that was applied.
            versionStr = getVersionForType(protocol, type);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", e.getMessage());
            }
            clearProtocol(sp);
            return;
        }

        int version;
        try {
            version = Integer.parseInt(versionStr);
            // commit writes synchronously, so the per-type version is stored before the caller
            // posts the toast.
            sp.edit()
                    .putInt(type.mType, version)
                    .commit();
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "new protocol parsed error : " + protocol + e.getMessage());
            }
            clearProtocol(sp);
        }
    }

    // 协议的更新必须保持后面的版本号都要大于前面的
    public static boolean updateProtocol(Context context, String version, String protocol) {
        if (context == null) {
            return false;
        }
        // An empty version or protocol is rejected without touching preferences.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(protocol)) {
            SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
            int newVersion = 0;
            int savedVersion = 0;
            try {
                newVersion = Integer.parseInt(version);
            } catch (NumberFormatException e) {// 防止服务器下发非数字，导致转化出错
                if (DEBUG) {
                    Log.d("CloudShortCutSPUtil", "The version param of protocol is illegal : " + version + e.getMessage());
                }
                return false;
            }

            savedVersion = sp.getInt("version", 0);

            // Versions must strictly increase; for example a saved 5 rejects "5" and accepts "6".
            if (newVersion <= savedVersion) {
                return false;
            } else {
                String old_protocol = sp.getString("new_protocol", "");
                SharedPreferences.Editor editor = sp.edit();
                // The replaced protocol is kept as "old_protocol" and written in the same commit
                // as the new protocol and version, so the three keys change together.
                editor.putString("old_protocol", old_protocol);
                editor.putString("new_protocol", protocol);
                editor.putInt("version", newVersion);
                editor.commit();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the version string of the first entry with a matching type, or an empty string when
     * none matches. Text that is not a JSON array, an entry without "type", or a matching entry
     * without "version" throws JSONException.
     */
    private static String getVersionForType(String protocal, ShortCutType type) throws JSONException {
        String version = "";
        JSONArray jsonArray = new JSONArray(protocal);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            String currentType = item.getString("type");
            if (TextUtils.equals(currentType, type.mType)) {
                version = item.getString("version");
                break;
            }
        }
        return version;
    }

    /**
     * 根据协议和指定类型获取快捷方式的名称与跳转指令
     *
     * @param context
     * @param protocol 协议
     * @param type     快捷方式类型
     * @return 第一个元素表示快捷方式名称，第二个元素表示跳转指令
     */
    public static String[] parseTextAndCommand(Context context, String protocol, ShortCutType type) {
        // Both elements stay null when no entry has the given type; null itself is returned only
        // when the protocol text fails to parse.
        String[] res = new String[2];
        try {
            JSONArray jsonArray = new JSONArray(protocol);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String currentType = item.getString("type");
                if (TextUtils.equals(currentType, type.mType)) {
                    res[0] = item.getString("text");
                    res[1] = item.getString("command");
                    break;
                }
            }
            return res;
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "protocol parse error : " + protocol + e.getMessage());
            }
            SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
            // Only "old_protocol" is removed here; "new_protocol" and all versions are left as
            // they are.
            clearOldProtocol(sp);
            return null;
        }
    }

    /**
     * Per-type version keys and "old_protocol" survive, so an entry already applied at a given
     * version is still skipped when a later protocol repeats that entry version.
     */
    private static void clearProtocol(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("new_protocol");
        editor.remove("version");
        editor.commit();
    }

    private static void clearOldProtocol(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("old_protocol");
        editor.commit();
    }

    /**
     * 检测服务器下发的创建桌面icon协议是否合法
     */
    public static boolean isProtocolLegal(Context context, String protocol) {
        try {
            // Every entry must pass every check; the first failure returns false, and an array
            // with no entries returns true.
            JSONArray jsonArray = new JSONArray(protocol);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String type = item.getString("type");
                if (!ShortCutType.contains(type)) { // 防止服务器下发非法的桌面图标的type定义
                    return false;
                }
                if (DEBUG) {
                    Log.d("CloudShortCutSPUtil", "The type param of shortcut protocol is legal");
                }

                String text = item.getString("text");
                if (TextUtils.isEmpty(text)) {
                    return false;
                }

                String version = item.getString("version");
                try {
                    int newVersion = Integer.parseInt(version);
                    if (newVersion <= 0) { // 防止服务器下发负数或者0情况
                        return false;
                    }
                } catch (NumberFormatException e) {// 防止服务器下发非数字，导致转化出错
                    return false;
                }

                String command = item.getString("command");
                // A command that Utility.parseCommand cannot turn into an Intent makes the whole
                // protocol illegal.
                if (Utility.parseCommand(context, command) == null) {
                    return false;
                }

                // Must parse to one of the three ShortCutStrategy values.
                String stra = item.getString("strategy");
                try {
                    int currentStra = Integer.parseInt(stra);
                    if (currentStra != ShortCutStrategy.NO_CREATE.mStra
                            && currentStra != ShortCutStrategy.APP_CREATE.mStra
                            && currentStra != ShortCutStrategy.FUNCTION_USE.mStra) {
                        return false;
                    }
                    if (DEBUG) {
                        Log.d("CloudShortCutSPUtil", "The strategy param of shortcut protocol is legal");
                    }
                } catch (NumberFormatException e) { // 防止服务器下发非数字，导致转化出错
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The protocol from the server is illegal : " + e.getMessage());
            }
        }
        return false;
    }

    public static String getFilmUri(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        String protocol = sp.getString("new_protocol", "");
        String command = "";
        try {
            JSONArray jsonArray = new JSONArray(protocol);
            int length = jsonArray.length();
            // There is no break here, so when several entries have type film, the last one's
            // command is used.
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String currentType = item.getString("type");
                if (TextUtils.equals(currentType, ShortCutType.FILM.mType)) {
                    command = item.getString("command");
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("CloudShortCutSPUtil", "The content of desk icon protocol from server is parsed error : " + e.getMessage());
            }
            clearProtocol(sp);
            command = "";
        }
        if (!TextUtils.isEmpty(command)) {
            // Yields the Intent's data URI, or an empty string when the command is missing, does
            // not parse, or carries no data.
            Intent intent = Utility.parseCommand(context, command, 0);
            if (intent != null) {
                String uri = intent.getDataString();
                if (!TextUtils.isEmpty(uri)) {
                    return uri;
                }
            }
        }
        return "";
    }

    private static int getSavedVersion(Context context, ShortCutType type) {
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        // Returns 0 when this type was never applied, so any positive entry version counts as
        // newer.
        return sp.getInt(type.mType, 0);
    }
}
