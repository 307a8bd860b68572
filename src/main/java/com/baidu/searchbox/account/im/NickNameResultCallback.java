/*
 * Handles the result of a name update. onResult casts value to String and passes it to
 * handleNickNameResult. On responseCode 0 the submitted mfinalData becomes mNewName and
 * handleComplete runs; any other code shows a server-error toast. Both paths then clear isSaving
 * and hide the progress bar.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;

class NickNameResultCallback implements BIMValueCallBack {

	final GroupNickNameActivity activity;

	NickNameResultCallback(GroupNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int responseCode, String errMsg, Object value) {
		// The cast throws ClassCastException if value is neither a String nor null.
		handleNickNameResult(responseCode, errMsg, (String) value);
	}

	public void handleNickNameResult(int responseCode, String errMsg, String value) {
		if (GroupNickNameActivity.DEBUG) {
			Log.d("GroupNickNameActivity", "handleResult_responseCode:" + responseCode);
			Log.d("GroupNickNameActivity", "handleResult_errMsg:" + errMsg);
		}

		if (responseCode == 0) {
			if (GroupNickNameActivity.DEBUG) {
				Log.d("GroupNickNameActivity", "deleteGroupMember success _errMsg:" + errMsg);
			}
			activity.mNewName = activity.mfinalData;
			activity.handleComplete();
		} else {
			activity.toastServerError();
		}
		// Reset on both the success path and the error path.
		activity.isSaving = false;
		activity.showProgressBarOnMainThread(false);
	}
}
