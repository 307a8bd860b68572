/*
 * Shows a pending IM notification once a network load of remarks finishes, whatever the outcome.
 * Both success and failure log in debug builds and then take the icon-loading notification path.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.PushNotifier;
import com.baidu.searchbox.sociality.data.ResponseCallback;

class RemarkLoadCallback implements ResponseCallback {
    final ImMsgReceiver receiver;
    final PushNotifier.PushMessage notifyBuilder;

    RemarkLoadCallback(ImMsgReceiver receiver, PushNotifier.PushMessage notifyBuilder) {
        this.receiver = receiver;
        this.notifyBuilder = notifyBuilder;
    }

    @Override
    public void onSuccess(String message) {
        if (ImMsgReceiver.DEBUG) Log.d("ImMsgReceiver", "loadAllRemarkByNet--success----" + message);
        ImMsgReceiver.showNotificationWithIcon(SearchBoxApp.getAppContext(), notifyBuilder);
    }

    @Override
    public void onFailor(int errCode, String message) {
        // The error code is ignored, and the notification is shown exactly as on success.
        if (ImMsgReceiver.DEBUG) Log.d("ImMsgReceiver", "loadAllRemarkByNet err :" + message);
        ImMsgReceiver.showNotificationWithIcon(SearchBoxApp.getAppContext(), notifyBuilder);
    }
}
