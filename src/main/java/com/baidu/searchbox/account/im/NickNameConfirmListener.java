/*
 * Confirm handler for the nickname screen. It records event "415" with the current content, hides
 * the input and builds mfinalData. A non-empty result that equals mGroupName completes at once;
 * otherwise it is submitted through handleResult.
 */
package com.baidu.searchbox.account.im;

import android.text.TextUtils;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

class NickNameConfirmListener implements View.OnClickListener {

	final GroupNickNameActivity activity;

	NickNameConfirmListener(GroupNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UbcStatistics.onEvent("415",
		        activity.getContentString());

		activity.hideInput();

		activity.generateFinalData();
		// An empty mfinalData ends the click without completing or submitting.
		if (!TextUtils.isEmpty(activity.mfinalData)) {
			if (TextUtils.equals(activity.mfinalData, activity.mGroupName)) {
				activity.handleComplete();
			} else {
				activity.handleResult();
			}
		}
	}
}
