/*
 * Handles the IM SDK reply to a group info request made by GroupInfoFetchTask. On success it
 * stores the first GroupInfo in the settings page's groupWrapInfo and then loads the current
 * account's nickname in that group. On error it shows the server error toast.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;

import java.util.ArrayList;

class GroupInfoFetchCallback implements BIMValueCallBack<ArrayList<GroupInfo>> {

    final GroupInfoFetchTask owner;

    GroupInfoFetchCallback(GroupInfoFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int error, String errorMsg, ArrayList<GroupInfo> groupInfos) {
        if (error == 0) {
            // A successful reply with a null or empty list changes nothing and shows no toast.
            if (groupInfos != null && groupInfos.size() > 0) {
                GroupInfo info = groupInfos.get(0);
                owner.owner.groupWrapInfo.setGroupInfo(info);
                String uid = AccountManager2.getInstance(owner.owner.activity).getSession("BoxAccount_uid");
                // The nickname lookup is skipped when the session holds no account uid.
                if (!TextUtils.isEmpty(uid)) {
                    owner.owner.setGroupNickname(owner.owner.groupWrapInfo.getGroupid(), Long.parseLong(uid));
                }
            }
        } else {
            owner.owner.toastServerError();
        }
    }

}
