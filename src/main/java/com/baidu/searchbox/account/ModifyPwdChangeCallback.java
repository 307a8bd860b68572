/*
 * Handles a successful password change from the SAPI web view: shows a toast, logs the account
 * out, then closes ModifyPwdActivity with RESULT_OK.
 */
package com.baidu.searchbox.account;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;

class ModifyPwdChangeCallback implements SapiWebView.ChangePwdCallback {

    final ModifyPwdActivity activity;

    ModifyPwdChangeCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 提示修改密码成功，关闭修改密码页面
        Toast.makeText(activity, R.string.account_modifypwd_success, Toast.LENGTH_SHORT).show();
        // The logout carries a LOGOUT action item with the values "native" and "modify_pwd", and
        // it runs before the result is set and the activity finishes.
        LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder()
        .setAction(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native",
        		"modify_pwd"))
        .build();
        activity.mLoginManager.logout(logoutIntent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
