/*
 * Gives React Native scripts a message channel to native code. postNotification broadcasts a
 * script message through RNMsgDispatcher, and testScheme dispatches a URI string through
 * SchemeInvoker. addListener and removeListener register and unregister local broadcast receivers
 * for a named action. Receivers are created and looked up in the RNBroadcastManager singleton
 * under a key built from the current bundle id and the action. An action must be added before it
 * can be removed; removing an unknown key rejects with "action not existed".
 */
package com.baidu.searchbox.reactnative.modules;

import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.RNBroadcastManager;
import com.baidu.searchbox.reactnative.RNBroadcastReceiver;
import com.baidu.searchbox.reactnative.RNMsgDispatcher;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.facebook.react.ReactBundleInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RN数据通道
 */
public class RNSearchBoxDataChannelModule extends RNSearchBoxAbsModule {

    private static final String TAG = "RNSearchBoxDataChannel";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String RN_SEARCH_BOX_MSG_MODULE_NAME = "RNSearchBoxDataChannel";
    /**
     * This is the same context passed to the superclass; each entry point checks it for null
     * before using it.
     */
    private ReactApplicationContext mContext;

    public RNSearchBoxDataChannelModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_MSG_MODULE_NAME;
    }

    /**
     * 发送通知到其它模块
     * @param msg 前端传过来的消息
     * @param promise promise
     */
    @ReactMethod
    public void postNotification(String msg, Promise promise) {
        // A null or empty message rejects with "101" before anything is broadcast.
        if (mContext == null || TextUtils.isEmpty(msg)) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "invalid params");
            return;
        }
        RNMsgDispatcher.sendBroadcastMsg(mContext, msg);
        positiveNotifyByPromise(promise, true);
    }

    /**
     * 测试用接口，分发前端传来的scheme
     * @param msg 前端传过来的schemeUrl
     * @param promise promise
     */
    @ReactMethod
    public void testScheme(String msg, Promise promise) {
        if (mContext == null || TextUtils.isEmpty(msg)) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "invalid params");
            return ;
        }
        // Uri.parse does not reject malformed input, so any non-empty string is dispatched.
        Uri uri = Uri.parse(msg);
        SchemeInvoker.dispatchScheme(mContext, uri, "inside");
        positiveNotifyByPromise(promise, true);
    }

    /**
     * 添加监听
     *
     * @param actionName 前端传递的参数
     * @param promise promise
     */
    @ReactMethod
    public void addListener(String actionName, Promise promise){
        String actionValue = null;
        try {
            JSONObject jsonObject = new JSONObject(actionName);
            // optString returns "" for a missing action, which the check below rejects with
            // "action is empty"; text that is not a JSON object rejects with "invalid params".
            actionValue = jsonObject.optString("action");
        } catch (JSONException e) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "invalid params");
            return;
        }
        if (TextUtils.isEmpty(actionValue)) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "action is empty");
            return;
        }

        // Example: action "refresh" under bundle id "feed" gives the key "feed.refresh"; with no
        // bundle info the key is just "refresh".
        String actionKey = generateActionKey(actionValue);

        // A second add for the same key rejects with "action has existed" instead of stacking
        // another receiver.
        if (RNBroadcastManager.getInstance().hasReceiver(actionKey)) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "action has existed");
            return;
        }
        IntentFilter filter = new IntentFilter();
        // The filter matches the bare action, not the bundle-prefixed key, so listeners from
        // different bundles on the same action each receive its broadcasts.
        filter.addAction(actionValue);
        if (mContext != null) {
            RNBroadcastReceiver receiver = RNBroadcastManager.getInstance().createReceiver(mContext, actionKey);
            if (receiver != null) {
                if (DEBUG) {
                    Log.d(TAG, "addListener: actionKey=" + actionKey);
                }
                // Registration goes through LocalBroadcastManager, so only broadcasts sent
                // in-process through that manager reach the receiver.
                LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
                positiveNotifyByPromise(promise, true);
            }
        }
    }

    /**
     * 移除监听
     *
     * @param actionName 前端传递的参数
     * @param promise promise
     */
    @ReactMethod
    public void removeListener(String actionName, Promise promise){
        String actionValue = null;
        try {
            JSONObject jsonObject = new JSONObject(actionName);
            actionValue = jsonObject.optString("action");
        } catch (JSONException e) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "invalid params");
            return;
        }
        if (TextUtils.isEmpty(actionValue)) {
            negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "action is empty");
            return;
        }

        String actionKey = generateActionKey(actionValue);
        if (mContext != null) {
            // The receiver returned for this key, if any, is then detached from
            // LocalBroadcastManager; a null result rejects with "action not existed".
            RNBroadcastReceiver receiver = RNBroadcastManager.getInstance().unregisterReceiver(actionKey);
            if (receiver != null) {
                if (DEBUG) {
                    Log.d(TAG, "removeListener: actionKey=" + actionKey);
                }
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
                positiveNotifyByPromise(promise, true);
            } else {
                negativeNotifyByPromise(promise, REJECT_INVALID_PARAM, "action not existed");
            }
        }
    }

    /**
     * Prefixes the action with the current bundle id when one is known. addListener and
     * removeListener both build keys here, which lets them find each other's entries.
     */
    private String generateActionKey(String value) {
        ReactBundleInfo bundleInfo = getCurBundleInfo();
        if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.bundleId)) {
            return value;
        }
        return bundleInfo.bundleId + "." + value;
    }

    /**
     * Returns null when the context or its catalyst instance is missing; generateActionKey then
     * falls back to the bare action.
     */
    private ReactBundleInfo getCurBundleInfo() {
        ReactBundleInfo bundleInfo = null;
        if (mContext != null && mContext.getCatalystInstance() != null) {
            bundleInfo = mContext.getCatalystInstance().getReactBundleInfo();
        }
        return bundleInfo;
    }
}
