/*
 * Stand-in for the Baidu push service SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/pushservice.
 * There is no push server: binding derives the ids from the API key and the package, and
 * reports are kept in the preferences file "com.baidu.android.pushservice.reports".
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** Binds the app to the push channel and takes its message reports. */
public final class PushManager {
    static final String PREFS = "com.baidu.android.pushservice";
    static final String REPORTS = "com.baidu.android.pushservice.reports";

    private PushManager() {
    }

    /**
     * Binds with the API key: a bind result (user id and channel id computed from the key and
     * the package) is broadcast to the app's {@link PushMessageReceiver}; an empty key fails
     * with error 1.
     */
    public static void startWork(Context context, int bindType, String apiKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, "bind");
        if (apiKey == null || apiKey.length() == 0) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 1);
        } else {
            prefs(context).edit().putInt("bind_type", bindType).apply();
            long hash = (context.getPackageName() + "/" + apiKey).hashCode() & 0xffffffffL;
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, String.valueOf(hash));
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(hash * 31 + 7));
            intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        }
        context.sendBroadcast(intent);
    }

    /** Unbinds; the receiver gets an unbind result. */
    public static void stopWork(Context context) {
        prefs(context).edit().remove("bind_type").apply();
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, "unbind");
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }

    /** The bind type given to {@link #startWork}, 0 when not bound. */
    public static int getBindType(Context context) {
        return prefs(context).getInt("bind_type", 0);
    }

    /** Reports that a pass-through message was shown as a notification. */
    public static void insertPassThroughMessageNotified(Context context, String msgId, String appId) {
        report(context, msgId, "notified");
    }

    /** Reports that a pass-through message was clicked. */
    public static void insertPassThroughMessageClick(Context context, String msgId, String appId) {
        report(context, msgId, "click");
    }

    /** Reports that a pass-through message was deleted. */
    public static void insertPassThroughMessageDelete(Context context, String msgId, String appId) {
        report(context, msgId, "delete");
    }

    private static void report(Context context, String msgId, String kind) {
        if (context != null && msgId != null) {
            context.getSharedPreferences(REPORTS, Context.MODE_PRIVATE).edit()
                    .putString(msgId, kind).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
