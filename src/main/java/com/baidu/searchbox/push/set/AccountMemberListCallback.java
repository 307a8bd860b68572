/*
 * Handles the account member list for a group settings page. It sets each member's nickname from
 * the IM SDK's group nickname for that user and picks out the current user's display name. Once
 * every member is processed, it updates the page's name, merges the members into the page's list
 * and rebinds the grid, in that order.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.MemberListListener;
import com.baidu.searchbox.imsdk.ImSdkManager;

import java.util.List;

class AccountMemberListCallback implements MemberListListener {
    final GroupSettingsPage page;

    AccountMemberListCallback(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int responseCode, List<ImBaseMember> groupMembers) {
        // The logged-in user's uid from the account session is compared with each member's decoded
        // uid.
        String buid = AccountManager2.getInstance(this.page.activity).getSession("BoxAccount_uid");
        String nickN = "";
        for (ImBaseMember groupMember : groupMembers) {
            // Long.parseLong below throws NumberFormatException when the decoded uid is not a
            // decimal number.
            String buidOne = UidUtils.decodeUid(groupMember.getUk(), "baiduuid_");
            groupMember.setNickName(ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupNickName(this.page.mGroupId + "", Long.parseLong(buidOne)));
            // Remember the current user's display name in this group
            nickN = TextUtils.equals(buidOne, buid) ? groupMember.getDisplayName() : nickN;
        }
        this.page.updateGroupName(nickN);
        this.page.mergeMemberList(groupMembers);
        this.page.setDataForGridView();
    }
}
