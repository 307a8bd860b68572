/*
 * Shows a short toast with the server fetch error string from the page's activity resources. The
 * activity must still be set, because BaseSettingPage.onDestroy clears it.
 */
package com.baidu.searchbox.push.set;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ShowFetchErrorTask implements Runnable {
    final GroupSettingsPage page;

    ShowFetchErrorTask(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), this.page.activity.getResources().getString(R.string.pushmsg_center_fetch_server_error), 0).show();
    }
}
