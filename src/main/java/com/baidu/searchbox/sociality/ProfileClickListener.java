/*
 * Opens the profile screen of a user found by search. On a tap it builds the user-info intent from
 * the stored search result, tagged with the source label "soci_search_user", and starts it from
 * the handler's activity.
 */
package com.baidu.searchbox.sociality;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.sociality.data.SearchResponse.SearchUser;
import com.baidu.searchbox.util.Utility;

class ProfileClickListener implements View.OnClickListener {

    final SearchUserResponseHandler handler;
    final SearchUser userInfo;
    ProfileClickListener(SearchUserResponseHandler searchUserResponseHandler, SearchUser searchUser) {
        this.handler = searchUserResponseHandler;
        this.userInfo = searchUser;
    }

    @Override
    public void onClick(View v) {
        // userInfo.relation must be non-null, because its relation field is read to build the
        // intent.
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(
                null, userInfo.userKey, userInfo.avatar, userInfo.relation.relation, null, userInfo.displayName,
                userInfo.sign, "soci_search_user");
        Utility.startActivitySafely(handler.activity, intent);
    }
}
