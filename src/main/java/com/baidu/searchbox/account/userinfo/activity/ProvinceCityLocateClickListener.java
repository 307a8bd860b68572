/*
 * Tapping the location row saves the located region if one with a non-empty provinceId is already
 * known; otherwise it starts a new lookup.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.view.View;

class ProvinceCityLocateClickListener implements View.OnClickListener {
    final ProvinceCityActivity activity;

    ProvinceCityLocateClickListener(ProvinceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cityLoader != null
                && !TextUtils.isEmpty(activity.cityLoader.provinceId)) {
            // saveCity gets "0" here, whereas picks from the list pass "1".
            activity.saveCity(activity.cityLoader.provinceId, "0");
        } else {
            activity.locate(false);
        }
    }
}
