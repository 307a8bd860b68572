/*
 * Opens a user's profile when a row of the interesting-people list is tapped. Each listener is
 * built for one row with the adapter, the row position and that row's user; on click it logs the
 * position, builds a profile intent from the user's fields and starts it from the adapter's
 * activity.
 */
package com.baidu.searchbox.sociality;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.sociality.data.MyLikeResponse;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class AddFriendItemClickListener implements View.OnClickListener {

    final AddFriendActivity.InterestingPeopleAdapter adapter;

    final int position;

    final MyLikeResponse.MyLikeUser item;

    AddFriendItemClickListener(AddFriendActivity.InterestingPeopleAdapter args0, int args1, MyLikeResponse.MyLikeUser args2) {
        adapter = args0;
        position = args1;
        item = args2;
    }

    @Override
    public void onClick(View view) {
        // Integer division groups rows by tens: rows 0 to 8 give "0", and row 9 gives (9 + 1) / 10
        // = "1".
        StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018830", ((position + 1) / 10) + "");
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(null, item.userKey, item.avatar,
                item.relation.relation, null, item.displayName,
                item.sign, "soci_intre_people");
        Utility.startActivitySafely(adapter.activity, intent);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018820");
    }

}
