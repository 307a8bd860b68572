/*
 * Click handler that starts group creation when the account manager reports a login, and otherwise
 * sends the user to log in first.
 */
package com.baidu.searchbox.push;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {
    final MyMessageMainState mainState;

    CreateGroupClickListener(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void onClick(View v) {
        if (mainState.mBoxAccountManager.isLogin()) {
            mainState.createGroup();
        } else {
            mainState.login();
        }
    }
}
