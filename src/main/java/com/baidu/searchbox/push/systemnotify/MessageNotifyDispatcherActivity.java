/*
 * Activity opened by a push notification click: it builds a notification from the intent extras,
 * cancels the shown notification, and either acts on it at once or first fetches the full message.
 * The "type" extra picks a NotifyAction through createHandler. For type 2 with status flags set, a
 * fetch starts when the server's four-part "minv" version is not newer than the local one, and
 * DispatchCallback later finishes the activity. Every other path calls finishDispatch, which runs
 * the handler and finishes. Click statistics and a growth event are reported for each intent.
 */
package com.baidu.searchbox.push.systemnotify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.growth.GrowthEventReporter;
import com.baidu.searchbox.push.MessageFetcher;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;
import com.baidu.searchbox.push.systemnotify.message.PaAlertNotification;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class MessageNotifyDispatcherActivity extends BaseActivity {

    private static final String TAG = "MessageNotifyDispatcherActivity";

    private static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notify_dispatch_layout);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent is processed exactly as the one from onCreate.
        handleIntent(intent);

    }

    private void handleIntent(Intent intent) {
        BaseNotification message;
        String msgId;
        int flag = intent.getIntExtra("key_flag", 0);
        // Types 2, 5 and 9 map to scene, service and cambrian handlers; any other value gives no
        // handler and therefore a null message.
        int type = intent.getIntExtra("type", 2);
        NotifyAction handler = createHandler(type);
        String fourVersion = intent.getStringExtra("minv");
        if (DEBUG) {
            Log.i(TAG, "flag:" + flag);
        }
        if (handler != null) {
            message = handler.createMessage(intent.getExtras());
        } else {
            message = null;
        }
        // Cancels by the message's category id under the tag "push"; a null message cancels
        // nothing.
        cancelNotification(message);
        if (type == 2 && MessageUtils.hasStatusFlags(flag)) {
            msgId = intent.getStringExtra("msg_id");
            // bit13 is taken from the same flag and passed on to the fetch.
            int bit13 = MessageUtils.getStatusBits13(flag);
            if (isVersionSupported(fourVersion, Utility.readFourDotVersionName())) {
                fetchAndDispatch(msgId, bit13, fourVersion, message, handler);
            } else {
                showToast(AppRuntime.getAppContext().getResources().getString(R.string.msg_fetch_failure_toast));
                // Even after the toast the locally built message is still handled.
                finishDispatch(handler, message);
            }
        } else {
            finishDispatch(handler, message);
        }

        // Reporting runs right after dispatch starts, even while a fetch is pending; the extra
        // defaults to true.
        boolean postClickEvent = intent.getBooleanExtra("extra_click_event", true);
        if (postClickEvent) {
            reportClickEvent(message);
        }
        logDispatchStat();
    }

    /**
     * Package-private so DispatchCallback can call it on fetch failure; the handler's boolean
     * result is ignored, and the activity finishes even when no handler exists.
     */
    final void finishDispatch(NotifyAction handler, BaseNotification message) {
        if (handler != null) {
            handler.handle(message);
        }
        finish();
    }

    private void fetchAndDispatch(String messageID, int bit13, String fourVersion, BaseNotification message,
            NotifyAction handler) {
        // The fetch is asynchronous; DispatchCallback decides whether finishDispatch runs.
        MessageFetcher.fetchMessage(messageID, bit13, "YOUR_PUSH_API_KEY", true, new DispatchCallback(this, handler, message));
    }

    private void showToast(String toast) {
        Utility.runOnUiThread(new ToastMessageTask(this, toast));
    }

    /**
     * Splits a dotted version into exactly parts ints; an empty string or a different part count
     * gives all zeros. A non-numeric part stops parsing, keeping earlier values and leaving later
     * ones 0, so "10.2.x.1" gives [10, 2, 0, 0].
     */
    public int[] parseVersionParts(String fourVersion, int parts) {

        if (DEBUG) {
            Log.i(TAG, "getArrayVersion fourVersion:" + fourVersion);
        }
        int[] arrayVersions = new int[parts];
        if (!TextUtils.isEmpty(fourVersion)) {
            String[] stringVersions = fourVersion.split("\\.");
            if (stringVersions.length == parts) {
                for (int i = 0; i < parts; i++) {
                    try {
                        arrayVersions[i] = Integer.parseInt(stringVersions[i]);
                    } catch (NumberFormatException e) {
                        if (DEBUG) {
                            Log.i(TAG, "getArrayVersion e:" + e);
                        }
                        return arrayVersions;
                    }
                }
            }
        }
        return arrayVersions;
    }

    /**
     * Compares parts left to right: the first larger server part makes it unsupported, and the
     * first smaller one stops the loop as supported. Equal versions are supported, and an
     * unparsable server version becomes all zeros, which no local part is smaller than.
     */
    public boolean isVersionSupported(String fourVersion, String localFourVersion) {
        boolean supported = true;
        int[] serverVersion = parseVersionParts(fourVersion, 4);
        int[] localVersion = parseVersionParts(localFourVersion, 4);
        for (int i = 0; i < 4; i++) {
            if (serverVersion[i] > localVersion[i]) {
                supported = false;
                break;
            }
            if (serverVersion[i] < localVersion[i]) {
                break;
            }
        }
        return supported;
    }

    private void cancelNotification(BaseNotification message) {
        if (message != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel("push", message.mCateId);
        }
    }

    /**
     * Type 2 is reported as scene and 9 as cambrian without "from"; any other type counts as
     * service. "pa" is added only for a PaAlertNotification.
     */
    private void reportClickEvent(BaseNotification message) {
        if (message != null) {
            Map<String, String> value = new HashMap<String, String>();

            if ((2 == message.mType)) {
                value.put("type", "scene");
                value.put("from", "" + message.mCateId);
            } else if (9 == message.mType) {
                value.put("type", "cambrian");
            } else {
                value.put("type", "service");
                value.put("from", "" + message.mCateId);
            }
            value.put("pdt", message.channelName);
            if (message instanceof PaAlertNotification) {
                value.put("pa", String.valueOf(((PaAlertNotification) message).mPaId));
            }
            UbcStatistics.onEvent("155", value);
        }
    }

    private void logDispatchStat() {
        GrowthEventReporter.reportEvent("110401", AppRuntime.getAppContext());
    }

    /**
     * Returns null for any type other than 2, 5 or 9, and handleIntent allows for that.
     */
    public NotifyAction createHandler(int notifyType) {
        NotifyAction handler = null;
        if (2 == notifyType) {
            handler = new SceneNotifyHandler();
        } else if (5 == notifyType) {
            handler = new ServiceNotifyHandler();
        } else if (9 == notifyType) {
            handler = new CambrianNotifyHandler();
        }

        return handler;
    }

}
