/*
 * Receives group info for the settings page. On code 0 with a non-empty list, it keeps the first
 * entry as the page's group info. If a user is logged in, it then asks the page to load the
 * nickname for that group and uid. Any other code shows the server error toast.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupWrapInfo;

import java.util.List;

class GroupInfoLoadCallback implements GroupInfoManager.GroupInfoCallback {
    final GroupSettingsPage page;

    GroupInfoLoadCallback(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int responseCode, List<GroupWrapInfo> groupInfos) {
        if (responseCode == 0) {
            // A successful but empty result leaves the page's group info unchanged and shows
            // nothing.
            if (groupInfos != null && groupInfos.size() > 0) {
                this.page.imGroupInfo = groupInfos.get(0);
                String buid = AccountManager2.getInstance(this.page.activity).getSession("BoxAccount_uid");
                if (!TextUtils.isEmpty(buid)) {
                    // Long.parseLong throws NumberFormatException when the session uid is not a
                    // decimal number.
                    this.page.onNickNameLoaded(this.page.imGroupInfo.getGroupid(), Long.parseLong(buid));
                }
            }
        } else {
            this.page.toastServerError();
        }
    }
}
