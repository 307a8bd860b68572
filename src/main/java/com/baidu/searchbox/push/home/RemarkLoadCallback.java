/*
 * Receives the result of the remark load that UploadMessagesTask starts over the network. On
 * success it reads the remark map from the state's remark manager and hands it to the list
 * adapter. A failure is only logged, and only in debug builds.
 */
package com.baidu.searchbox.push.home;

import android.util.Log;

import com.baidu.searchbox.sociality.data.ResponseCallback;

import java.util.Map;

class RemarkLoadCallback implements ResponseCallback {
    final UploadMessagesTask uploadTask;

    RemarkLoadCallback(UploadMessagesTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onSuccess(String response) {
        // The response string is not parsed here; the names come from the remark manager's map.
        Map<String, String> remarks = this.uploadTask.state.remarkManager.getRemarkMap();
        this.uploadTask.state.mMessageAdapter.updateRemarkNames(remarks, true);
    }

    @Override
    public void onFailor(int errorNo, String errorMsg) {
        if (MessageAggregateState.DEBUG) {
            Log.d("MessageAggregateState", "loadAllRemarkByNet err :" + errorMsg);
        }
    }
}
