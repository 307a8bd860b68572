/*
 * Click handler that opens the notification settings screen from the search frame's activity,
 * passing true under "key_hidden_animation".
 */
package com.baidu.searchbox.frame;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.NotificationSettingsActivity;

class SettingsClickListener implements android.view.View.OnClickListener {
		final SearchFrame searchFrame;

		SettingsClickListener(SearchFrame searchFrame) {
			this.searchFrame = searchFrame;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(), NotificationSettingsActivity.class);
			intent.putExtra("key_hidden_animation", true);
			// With no activity, nothing is started, and the missing activity is logged only when
			// debug logging is on.
			if (searchFrame.mActivity != null) {
				searchFrame.mActivity.startActivity(intent);
			} else if (SearchFrame.DEBUG) {
				Log.d("SearchFrame", "mActivity is null");
			}
		}
	}
