/*
 * Click handler that finishes the given search frame whenever the view it is set on is clicked.
 */
package com.baidu.searchbox.frame;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
		final SearchFrame searchFrame;

		FinishClickListener(SearchFrame searchFrame) {
			this.searchFrame = searchFrame;
		}

		@Override
		public void onClick(View v) {
			searchFrame.finish();
		}
	}
