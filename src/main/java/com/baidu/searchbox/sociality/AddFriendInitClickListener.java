/*
 * Click handler that hands the tap straight to the adapter's initView, so the adapter decides how
 * its view is set up again.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

class AddFriendInitClickListener implements View.OnClickListener {

    final AddFriendActivity.InterestingPeopleAdapter adapter;

    AddFriendInitClickListener(AddFriendActivity.InterestingPeopleAdapter args0) {
        adapter = args0;
    }

    @Override
    public void onClick(View view) {
        adapter.initView();
    }

}
