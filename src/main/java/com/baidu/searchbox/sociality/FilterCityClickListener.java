/*
 * Opens the province and city picker from the filter screen with request code 1002, so the choice
 * comes back through FilterActivity's onActivityResult, and logs a "city" statistics event.
 */
package com.baidu.searchbox.sociality;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.account.userinfo.activity.ProvinceCityActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FilterCityClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterCityClickListener(FilterActivity args0) {
        activity = args0;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProvinceCityActivity.class);
        // Extras turn off location, enable a no-choice entry and set task type 1.
        intent.putExtra("is_need_loc", false);
        intent.putExtra("task_type", 1);
        intent.putExtra("is_need_no_choice", true);
        activity.startActivityForResult(intent, 1002);
        StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018828", "city");
    }

}
