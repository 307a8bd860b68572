/*
 * Empties the activity's mInput text field whenever the view this listener is attached to is
 * tapped.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class ClearInputListener implements View.OnClickListener {

	final GroupNickNameActivity activity;

	ClearInputListener(GroupNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mInput.setText("");
	}
}
