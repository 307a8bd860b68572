/*
 * Click handler that starts the login flow through the user login view on every click, without
 * checking the current login state.
 */
package com.baidu.searchbox.personalcenter;

import android.view.View;

class LoginEntryClickListener implements View.OnClickListener {
    final UserLoginView view;

    LoginEntryClickListener(UserLoginView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.view.startLogin();
    }
}
