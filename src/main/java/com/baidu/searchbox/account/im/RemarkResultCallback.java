/*
 * Handles the IM SDK's reply to saving a group remark. Code 0 commits the pending mfinalData as
 * the new name and completes the activity's flow; any other code shows the server-error toast.
 * Both paths clear the saving flag and hide the progress bar on the main thread.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;

class RemarkResultCallback implements BIMValueCallBack {
    final GroupRemarkNameActivity remarkNameActivity;

    RemarkResultCallback(GroupRemarkNameActivity gna) {
        remarkNameActivity = gna;
    }
    @Override
    public void onResult(int responseCode, String errmsg, Object obj) {
        // The result object is cast to String, so the SDK must deliver a String or null.
        handleResponse(responseCode, errmsg, (String)obj);
    }

    public void handleResponse(int responseCode, String errmsg, String obj) {
        if(GroupRemarkNameActivity.DEBUG) {
            Log.d("GroupRemarkNameActivity", "handleResult_responseCode:" + responseCode);
            Log.d("GroupRemarkNameActivity", "handleResult_errMsg:" + errmsg);
        }
        if(responseCode == 0) {
            if(GroupRemarkNameActivity.DEBUG) {
                Log.d("GroupRemarkNameActivity", "deleteGroupMember success _errMsg:" + errmsg);
            }
            remarkNameActivity.mNewName = remarkNameActivity.mfinalData;
            remarkNameActivity.handleComplete();
        } else {
            remarkNameActivity.toastServerError();
        }
        remarkNameActivity.isSaving = false;
        remarkNameActivity.showProgressBarOnMainThread(false);
    }
}
