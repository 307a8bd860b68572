/*
 * Click handler that opens the user-info screen with a slide transition and logs a statistics
 * event. It does this only when the login manager reports a logged-in user; otherwise the click
 * does nothing.
 */
package com.baidu.searchbox.personalcenter;

import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

class LoggedInClickListener implements View.OnClickListener {
    final UserLoginView view;

    LoggedInClickListener(UserLoginView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.view.mLoginManager.isLogin()) {
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            this.view.openUserInfoActivity();
            UbcStatistics.onEvent("182");
        }
    }
}
