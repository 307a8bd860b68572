/*
 * Refreshes the location row from activity.cityLoader. With a usable name it shows that name
 * alone; otherwise it hides the name and shows the error text with its image.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.R;

class ProvinceCityLocationRunnable implements Runnable {
    final ProvinceCityActivity activity;

    ProvinceCityLocationRunnable(ProvinceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null loader and a loader with an empty name are treated alike, as a failed lookup.
        if (activity.cityLoader == null
                || TextUtils.isEmpty(activity.cityLoader.mName)) {
            activity.locProvinceName.setVisibility(View.GONE);
            activity.locCityInfo.setVisibility(View.VISIBLE);
            activity.locImg.setVisibility(View.VISIBLE);
            activity.locCityInfo.setText(R.string.province_city_loc_error_info);
        } else {
            // The two branches set opposite visibility on the same three views, so only one of the
            // name and the error line is ever visible.
            activity.locProvinceName.setVisibility(View.VISIBLE);
            activity.locCityInfo.setVisibility(View.GONE);
            activity.locImg.setVisibility(View.GONE);
            activity.locProvinceName.setText(activity.cityLoader.mName);
        }
    }
}
