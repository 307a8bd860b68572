/*
 * Handles a tap on the message-service row. It opens BaiduServiceActivity through
 * Utility.startActivitySafely and logs a statistics event. The page it holds is not read here.
 */
package com.baidu.searchbox.push.set;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.xsearch.BaiduServiceActivity;

class ServiceClickListener implements View.OnClickListener {

    /**Binded object */
    final GlobalIMSetState state;

    ServiceClickListener(GlobalIMSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Uses the application context, not the page's activity, both to build the intent and to
        // start it.
        Intent intent = new Intent(SearchBoxApp.getAppContext(), BaiduServiceActivity.class);
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(),
                "018813");
    }
}
