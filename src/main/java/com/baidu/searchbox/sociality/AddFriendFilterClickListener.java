/*
 * Opens the filter screen from the interesting-people list, passing the owning activity and its
 * current filter data, then logs a statistics event for the tap.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class AddFriendFilterClickListener implements View.OnClickListener {

    final AddFriendActivity.InterestingPeopleAdapter adapter;

    AddFriendFilterClickListener(AddFriendActivity.InterestingPeopleAdapter args0) {
        adapter = args0;
    }

    @Override
    public void onClick(View view) {
        FilterActivity.start(adapter.activity, adapter.activity.filterData);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018827");
    }

}
