/*
 * Handles a tap on the sticky list header of the add-friend screen by asking the activity to load
 * people again, then logs a statistics event.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class AddFriendHeaderClickCallback implements com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView.OnHeaderClickListener {

    final AddFriendActivity activity;

    AddFriendHeaderClickCallback(AddFriendActivity args0) {
        activity = args0;
    }

    /**
     * handle the header click event
     */
    @Override
    public void onHeaderClick() {
        activity.loadPeople();
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018829");
    }

}
