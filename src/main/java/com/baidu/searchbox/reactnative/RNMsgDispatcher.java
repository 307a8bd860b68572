/*
 * Turns a JSON string such as {action:'x', value:'y'} into an RNMessage and sends it as a local
 * broadcast. The broadcast's intent action is the message action and its "data" extra is the
 * value. sendBroadcastMsg parses the string and then calls sendMsg. LocalBroadcastManager delivers
 * only to receivers registered with it inside this process.
 */
package com.baidu.searchbox.reactnative;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONException;
import org.json.JSONObject;

public class RNMsgDispatcher {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;


    /**
     * Pairs an intent action with its string payload.
     */
    static final class RNMessage {
        String mAction;
        String mData;

        public RNMessage(String action, String data) {
            mAction = action;
            mData = data;
        }

        /**
         * Returns null for an empty string or malformed JSON, and also when the action or value
         * key is missing, because getString throws JSONException and the empty catch swallows it.
         */
        private static RNMessage parse(String msg) {

            RNMessage rnMessage = null;

            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject jo = new JSONObject(msg);
                    String action = jo.getString("action");
                    String data = jo.getString("value");
                    rnMessage = new RNMessage(action, data);
                } catch (JSONException e) {

                }
            }

            return rnMessage;
        }
    }

    public static void sendMsg(Context context, RNMessage message) {

        // A null message or context is logged in debug builds and otherwise ignored.
        if (message == null || context == null) {
            if (DEBUG) Log.d("RNMsgDispatcher", "sendMsg: invalid params");
            return;
        }

        String action = message.mAction;
        String data = message.mData;
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        // The intent is built first, but a null or empty action sends nothing and reports no
        // error.
        if (!TextUtils.isEmpty(action)) {
            if (DEBUG) {
                Log.d("RNMsgDispatcher", "sendMsg: action=" + action + ", data=" + data);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * @param msg
     *  broadcast msg obj:
     *  {action:'ahah', value:'ooooo'}
     */
    public static void sendBroadcastMsg(Context context, String msg) {

        RNMessage rnMessage = RNMessage.parse(msg);
        if (rnMessage == null) {
            if (DEBUG) Log.d("RNMsgDispatcher", "sendBroadcastMsg: msg = null");
            return;
        }

        sendMsg(context, rnMessage);
    }
}
