/*
 * Login result callback for a skin grid item: when login returns code 0, the item goes on to apply
 * its theme.
 */
package com.baidu.searchbox.theme.skin.widget;

import com.baidu.android.app.account.BoxAccountManager;

class SkinGridItemLoginListener implements BoxAccountManager.OnLoginResultListener {
    final SkinGridItemView owner;

    SkinGridItemLoginListener(SkinGridItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int retcode) {
        if (retcode == 0) {
            owner.applyTheme();
        }
    }
}
