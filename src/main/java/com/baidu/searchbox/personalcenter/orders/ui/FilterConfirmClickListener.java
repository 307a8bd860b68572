/*
 * Turns the filter screen's current selections into a result for its caller and closes the screen.
 * Each category adds an entry that maps its group id to a one-element array holding the selected
 * option id. A counter records how many categories differ from their first option, and the JSON is
 * sent only when that count is non-zero.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FilterConfirmClickListener implements View.OnClickListener {
    final OrderFilterActivity activity;

    FilterConfirmClickListener(OrderFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppRuntime.DEBUG) {
            activity.printFilters();
        }
        JSONObject filterCondition = new JSONObject();
        int changingnumber = 0;
        for (int i = 0; i < activity.filterCategories.size(); i++) {
            try {
                JSONArray valueArray = new JSONArray();
                valueArray.put(activity.filterCategories.get(i).selectedItem.mId);
                filterCondition.put(activity.filterCategories.get(i).category.groupId, valueArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (activity.filterCategories.get(i).items != null && activity.filterCategories.get(i).items.size() > 0) {
                // The first option counts as the default, so with three categories of which two
                // moved off their first option the count is 2.
                if (activity.filterCategories.get(i).selectedItem.mId != activity.filterCategories.get(i).items.get(0).mId) {
                    changingnumber++;
                }
            }
        }
        Intent result = new Intent();
        result.putExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION_NUMBER", changingnumber);
        //如果changingnumber=0，则表示没有筛选条件
        if (changingnumber != 0) {
            result.putExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION", filterCondition.toString());
        } else {
            // Reopening the filter screen with this empty condition makes applySavedCondition fail
            // to parse it and fall back to each category's first option.
            result.putExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION", "");
        }
        activity.setResult(Activity.RESULT_OK, result);
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "015617");
        activity.finish();
    }
}
