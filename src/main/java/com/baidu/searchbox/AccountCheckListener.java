/*
 * Runs when the account lookup made before a logout returns: an account with a password is logged
 * out through logoutAccount on parent.mParent, an account without one is sent to
 * ModifyPwdActivity, and a failed lookup logs out anyway.
 */
package com.baidu.searchbox;

import android.content.Intent;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.ModifyPwdActivity;

class AccountCheckListener implements BoxAccountManager.OnGetBoxAccountListener {
    final LogoutDialogClickListener parent;

    AccountCheckListener(LogoutDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(AccountInfo info) {
        if (SearchBoxSettingsActivity.DEBUG) {
            Log.i("SearchBoxSettingsActivity", "onSuccess userInfo:" + info);
        }

        // A null info does nothing, so the session stays as it is.
        if (info != null) {

            if (info.hasPassword) {
                this.parent.mParent.logoutAccount(this.parent.loginManager);
            } else {
                final Intent i = new Intent(this.parent.mParent.getActivity(),
                        ModifyPwdActivity.class);
                // Request code 1 pairs with the requestCode == 1 check in
                // SearchBoxSettingsActivity.onActivityResult, which logs out on RESULT_OK.
                this.parent.mParent.startActivityForResult(i, 1);
            }
        }
    }

    @Override
    public void onFailed(int code) {

        this.parent.mParent.logoutAccount(this.parent.loginManager);

    }
}
