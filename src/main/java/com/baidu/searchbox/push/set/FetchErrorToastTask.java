/*
 * Runnable that shows the short server-fetch error toast; it takes the text from the owner's
 * activity resources and shows the toast on the application context.
 */
package com.baidu.searchbox.push.set;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class FetchErrorToastTask implements Runnable {

    final StarGroupSettingState owner;

    FetchErrorToastTask(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(),
                owner.activity.getResources().getString(R.string.pushmsg_center_fetch_server_error),
                Toast.LENGTH_SHORT).show();
    }

}
