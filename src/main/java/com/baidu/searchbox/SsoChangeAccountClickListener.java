package com.baidu.searchbox;

import android.view.View;

/**
 * "Change account" on the SSO screen: opens the login screen, so that the user can sign in with
 * another account; the screen refreshes for that account when it resumes.
 */
class SsoChangeAccountClickListener implements View.OnClickListener {
    final HandleSSOActivity activity;

    SsoChangeAccountClickListener(HandleSSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
