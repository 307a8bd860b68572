/*
 * Click handler that starts the login flow when the user is logged out. Otherwise it opens the
 * user-info screen with a slide transition and logs a statistics event.
 */
package com.baidu.searchbox.personalcenter;

import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

class LoginOrOpenClickListener implements View.OnClickListener {
    final UserLoginView view;

    LoginOrOpenClickListener(UserLoginView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The early return keeps the transition, screen and event for the logged-in case only.
        if (!this.view.mLoginManager.isLogin()) {
            this.view.startLogin();
            return;
        }
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        this.view.openUserInfoActivity();
        UbcStatistics.onEvent("182");
    }
}
