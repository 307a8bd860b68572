package com.baidu.searchbox.xsearch;

import android.view.View;

/**
 * The search icon of the subscription center opens the subscription search page.
 */
class SearchIconClickListener implements View.OnClickListener {
    final UserSubscribeCenterActivity activity;

    SearchIconClickListener(UserSubscribeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToSubSearchPage();
    }
}
