package com.baidu.searchbox.plugins.helper;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens chats in the IM plugin. Every call starts the plugin's "startIMPlugin" method with the
 * same params that push notifications use ({"uid", "nickname", "msgtype"}); the message type
 * picks what the plugin opens: 0 a user chat, 2 a group, 11 a star group, 10000 a group command.
 */
public final class ImPluginHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "ImPluginHelper";

    /** The IM plugin's package. */
    public static final String PACKAGE_NAME = "com.baidu.sumeru.implugin";
    /** The plugin method that opens a chat. */
    public static final String METHOD_START = "startIMPlugin";
    /** The caller given to the plugin. */
    public static final String FROM = "searchbox:";

    /** Message type for a chat with a light app's service account. */
    public static final int MSG_TYPE_LIGHT_APP = 4;
    /** Message type for a consult with an outside app. */
    public static final int MSG_TYPE_EX_APP = 5;

    /** Told whether the chat opened: 0 on success, another code on failure. */
    public interface ChatInvokeCallback {
        void onResult(int code);
    }

    private ImPluginHelper() {
    }

    /** Opens a chat with a user, a group or a star group, by message type. */
    public static void invokeChat(String uid, String nickName, int msgType, ChatInvokeCallback callback) {
        startChat(uid, nickName, msgType, callback, null);
    }

    /** Opens the chat with a light app's service account. */
    public static void invokeChat(String appId, ChatInvokeCallback callback) {
        startChat(appId, "", MSG_TYPE_LIGHT_APP, callback, null);
    }

    /** Opens a consult with an outside app. */
    public static void consultExApp(String exAppId, ChatInvokeCallback callback) {
        invoke(exAppId, "", MSG_TYPE_EX_APP, new ResultCallbackAdapter(callback), null);
    }

    public static void startChat(String uid, String nickName, int msgType, ChatInvokeCallback callback) {
        startChat(uid, nickName, msgType, callback, null);
    }

    /** Opens a chat; the listeners let the plugin call back into the host while it runs. */
    public static void startChat(String uid, String nickName, int msgType, ChatInvokeCallback callback,
                                 InvokeListener[] listeners) {
        invoke(uid, nickName, msgType, new ChatResultCallback(callback), listeners);
    }

    public static void openGroupChat(String groupId, String title, int msgType, ChatInvokeCallback callback) {
        startChat(groupId, title, msgType, callback, null);
    }

    public static void invokeGroupChat(String groupId, String name, int msgType, ChatInvokeCallback callback,
                                       InvokeListener[] listeners) {
        startChat(groupId, name, msgType, callback, listeners);
    }

    /** Asks the plugin to refresh a group's info from the server. */
    public static void requestGroupInfo(String groupId, String nickName, int msgType, ChatInvokeCallback callback) {
        invoke(groupId, nickName, msgType, new ResultCallbackAdapter(callback), null);
    }

    /** Sends a group command (such as clearing its history) to the plugin. */
    public static void invokePlugin(String groupId, String nickName, int msgType, ChatInvokeCallback callback) {
        invoke(groupId, nickName, msgType, new ResultCallbackAdapter(callback), null);
    }

    /** Failures of commands are passed on to their callers. */
    static boolean shouldNotifyFailure() {
        return true;
    }

    /** The params of one plugin call, e.g. {"uid":"123","nickname":"Ann","msgtype":0}. */
    static String buildParams(String uid, String nickName, int msgType) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("nickname", nickName);
            params.put("msgtype", msgType);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "buildParams", e);
            }
        }
        return params.toString();
    }

    private static void invoke(String uid, String nickName, int msgType, InvokeCallback callback,
                               InvokeListener[] listeners) {
        String params = buildParams(uid, nickName, msgType);
        if (DEBUG) {
            Log.d(TAG, "invoke " + METHOD_START + " " + params);
        }
        PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), PACKAGE_NAME, METHOD_START, FROM, params,
                callback, listeners);
    }
}
