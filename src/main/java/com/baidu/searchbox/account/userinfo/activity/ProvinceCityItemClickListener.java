/*
 * Drives a two-level region picker: tapping a city ends the pick, and tapping a province opens a
 * nested ProvinceCityActivity that lists that province's cities. The tapped item is read back from
 * the adapter and ignored unless it is a RegionInfo. How a city pick ends depends on
 * activity.mType: 0 saves on the spot, and any other value returns the choice to the caller.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.account.userinfo.ProvinceCityManager;

class ProvinceCityItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceCityActivity activity;

    ProvinceCityItemClickListener(ProvinceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        final Object obj = parent.getAdapter().getItem(position);
        if (!(obj instanceof ProvinceCityManager.RegionInfo)) {
            return;
        }
        final ProvinceCityManager.RegionInfo region = (ProvinceCityManager.RegionInfo) obj;
        if (region.isCity) {
            // With mType 0 the city is saved through the activity with "1" as the second argument;
            // the locate-button path passes "0" instead.
            if (activity.mType == 0) {
                activity.saveCity(region.regionId, "1");
            } else {
                Intent intent = new Intent();
                intent.putExtra("city_code",
                        region.regionId);
                // The name is attached only when the id is non-empty, so an item with an empty id
                // returns city_code alone.
                if (!TextUtils.isEmpty(region.regionId)) {
                    intent.putExtra("city_name_second",
                            region.mName);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            // These are stored on the activity before launching, because the nested screen's
            // result comes back later under request code 1001.
            activity.cityNameFirst = region.mName;
            activity.cityCode = region.regionId;
            Intent intent = new Intent(activity, ProvinceCityActivity.class);
            String[] citysKey = new String[1];
            citysKey[0] = region.regionId;
            intent.putExtra("key_citys_key_param", citysKey);
            // The nested screen skips locating and inherits needNoChoice. task_type 1 is forwarded
            // only when this screen itself runs with mType 1.
            intent.putExtra("is_need_loc", false);
            intent.putExtra("is_need_no_choice",
                    activity.needNoChoice);
            if (activity.mType == 1) {
                intent.putExtra("task_type", 1);
            }
            activity.startActivityForResult(intent, 1001);
        }
    }
}
