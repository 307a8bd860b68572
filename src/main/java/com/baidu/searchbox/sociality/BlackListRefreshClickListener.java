/*
 * Click handler that calls loadBlackList on the activity again.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

class BlackListRefreshClickListener implements View.OnClickListener {

    final BlackListActivity activity;

    BlackListRefreshClickListener(BlackListActivity args0) {
        activity = args0;
    }

    @Override
    public void onClick(View view) {
        activity.loadBlackList();
    }

}
