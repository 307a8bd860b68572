package com.baidu.searchbox.imsdk;

import android.text.TextUtils;
import com.baidu.android.common.logging.Log;

import com.baidu.android.imsdk.BIMManager;

/**
 * Set by ImSdkManager.loginToIM when IM is still logged in as another user than the box
 * account: once that IM login reports its result, IM is logged in again as the box account.
 */
class ReloginAccountCallback implements ImSdkManager.AccountCallback {
    final ImSdkManager manager;
    final String uid;
    final String bduss;

    ReloginAccountCallback(ImSdkManager manager, String uid, String bduss) {
        this.manager = manager;
        this.uid = uid;
        this.bduss = bduss;
    }

    @Override
    public void onAccountActionResult(int resultCode) {
        if (ImSdkManager.DEBUG) {
            Log.i("ImSdkManager", "relogin im as " + uid + " after result " + resultCode);
        }
        // Only while IM still holds another user, so the new login's own result ends it.
        if (!TextUtils.equals(uid, BIMManager.getLoginUser())) {
            BIMManager.login(uid, bduss, manager);
        }
    }
}
