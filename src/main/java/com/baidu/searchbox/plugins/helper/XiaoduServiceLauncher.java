package com.baidu.searchbox.plugins.helper;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * Talks to the Xiaodu (Dumi) assistant service of the robot plugin: wakes it up, for example on
 * boot, and hands it the assistant's IM messages. Each call logs how long it took.
 */
public final class XiaoduServiceLauncher {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "DumiPluginHelper";

    /** The robot (assistant) plugin's package. */
    public static final String PACKAGE_NAME = "com.baidu.robot";
    /** Starts the assistant's service. */
    public static final String METHOD_CALL_SERVICE = "callXiaoduService";
    /** Hands the assistant its messages, a JSON array. */
    public static final String METHOD_SEND_MSG = "sendDumiMsg";
    private static final String FROM = "searchbox:";

    private XiaoduServiceLauncher() {
    }

    /** Starts the assistant's service. */
    public static void launch() {
        call(METHOD_CALL_SERVICE, "");
    }

    /** Hands the assistant its messages: [{"MsgType", "MsgContent", "JsonContent", "MsgId", "MsgTime"}, ...]. */
    public static void sendDumiMsg(String msgs) {
        call(METHOD_SEND_MSG, msgs);
    }

    private static void call(String method, String params) {
        if (DEBUG) {
            Log.i(TAG, "CallXiaoduService " + method);
        }
        PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), PACKAGE_NAME, method, FROM, params,
                new CostTimeLogCallback(System.currentTimeMillis()), null);
    }
}
