package com.baidu.searchbox;

import android.view.View;

/**
 * The authorize button of the SSO screen: asks for the authorization with the ticked scopes.
 */
class SsoAuthClickListener implements View.OnClickListener {
    final HandleSSOActivity activity;

    SsoAuthClickListener(HandleSSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestAuthorization();
    }
}
