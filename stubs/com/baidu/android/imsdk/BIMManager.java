/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk;

import android.content.Context;

import com.baidu.android.imsdk.account.IConnectListener;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.io.File;
import java.util.ArrayList;

/** Entry of the IM SDK: set-up, login, live-room conversations and message housekeeping. */
public final class BIMManager {
    /** Kinds of conversation that {@link #getConversation} opens. */
    public enum CATEGORY {
        SINGLEPERSON, GROUP, STUDIO
    }

    private static final String VERSION = "1.0.0";
    private static String sProductVersion;
    private static IConnectListener sConnectListener;

    private BIMManager() {
    }

    public static void setProductLine(Context context, int productLine, String version) {
        sProductVersion = version;
    }

    /** Keeps the app id and the device's cuid; env selects the server (0 online). */
    public static void init(Context context, Long appId, int env, String cuid) {
        IMStore.sContext = context.getApplicationContext();
        IMStore.sAppId = appId;
        IMStore.sCuid = cuid;
    }

    public static void enableDebugMode(boolean debug) {
        IMStore.sDebug = debug;
    }

    /** The uid that is logged in to IM, or null. */
    public static String getLoginUser() {
        return IMStore.sLoginUser;
    }

    /** Logs uid in; an empty uid or bduss fails with error 1. */
    public static void login(String uid, String bduss, ILoginListener listener) {
        boolean ok = uid != null && uid.length() > 0 && bduss != null && bduss.length() > 0;
        if (ok) {
            IMStore.sLoginUser = uid;
            try {
                IMStore.sUk = Long.parseLong(uid);
            } catch (NumberFormatException e) {
                IMStore.sUk = uid.hashCode() & 0xffffffffL;
            }
        }
        if (listener != null) {
            listener.onLoginResult(ok ? 0 : 1, ok ? "success" : "uid or bduss is empty");
        }
    }

    public static void logout(ILoginListener listener) {
        IMStore.sLoginUser = null;
        IMStore.sUk = 0;
        if (listener != null) {
            listener.onLogoutResult(0, "success");
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    /** The host app's version as given to {@link #setProductLine}. */
    public static String getAppVersion(Context context) {
        return sProductVersion;
    }

    /** Messages of a public account next to msgId (see IMStore.page). */
    public static ArrayList<ChatMsg> fetchMessageSync(Context context, long paId, long msgId,
            int count) {
        return IMStore.page(0, paId, msgId, count);
    }

    /** Marks a message of a chat read; false when there is no such message. */
    public static boolean setMsgRead(Context context, long contacter, long msgId) {
        return setMsgRead(context, contacter, msgId, false);
    }

    public static boolean setMsgRead(Context context, long contacter, long msgId,
            boolean updateToDbOnly) {
        boolean found = false;
        synchronized (IMStore.class) {
            for (ChatMsg msg : IMStore.MESSAGES) {
                if (msg.getContacter() == contacter && msg.getMsgId() == msgId) {
                    msg.setMsgReaded(1);
                    found = true;
                }
            }
        }
        return found;
    }

    /** Deletes every message of a user chat; returns how many were deleted. */
    public static long deleteMsgs(Context context, long contacter) {
        return IMStore.delete(0, contacter, null);
    }

    /** Deletes every message of a chat of the given category; returns how many. */
    public static long deleteMsgs(Context context, int category, long contacter,
            boolean isEmpty) {
        return IMStore.delete(category, contacter, null);
    }

    /** Deletes the given messages of a user or public-account chat; returns how many. */
    public static long deleteMsgs(Context context, long contacter, long[] msgIds,
            boolean isEmpty) {
        return IMStore.delete(0, contacter, msgIds);
    }

    /** Bytes in the SDK's cache folder. */
    public static long getCacheSize() {
        return size(cacheDir());
    }

    /** Empties the SDK's cache folder. */
    public static void clearCache() {
        delete(cacheDir());
    }

    /** Opens a conversation with a room or chat; null without an id. */
    public static BIMConversation getConversation(Context context, String id, CATEGORY category,
            String url, int type) {
        if (id == null || id.length() == 0) {
            return null;
        }
        return new BIMConversation(id, category, url, type);
    }

    public static void registerConnectListener(IConnectListener listener) {
        sConnectListener = listener;
    }

    public static void unregisterConnectListener() {
        sConnectListener = null;
    }

    private static File cacheDir() {
        return IMStore.sContext == null ? null : new File(IMStore.sContext.getCacheDir(), "imsdk");
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }
}
