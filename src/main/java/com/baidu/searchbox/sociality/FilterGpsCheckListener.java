/*
 * Only logs a "gps" statistics event when the nearby switch changes; the new value is ignored
 * here, and the switch state is read later when the filter is confirmed.
 */
package com.baidu.searchbox.sociality;

import android.widget.CompoundButton;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FilterGpsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FilterActivity activity;

    FilterGpsCheckListener(FilterActivity args0) {
        activity = args0;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018828", "gps");
    }

}
