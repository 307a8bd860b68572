/*
 * Retry handler for the locating row, which acts only when the row's tag is 1. When GPS is off, it
 * shows the location dialog. Otherwise it shows the loading text and sets the tag to 0, so further
 * taps are ignored until a result arrives. It then starts a new lookup, whose outcome reaches
 * LocateStateListener.
 */
package com.baidu.bainuosdk.local.city;

import android.view.View;
import android.widget.TextView;

import com.baidu.bainuosdk.local.kuang.MyLocationManager;
import com.baidu.res.ResourceIds.StringIds;
import com.baidu.res.ResourceIds.ViewIds;

class LocateRetryClickListener implements View.OnClickListener {
    final CitySelectFragment fragment;

    LocateRetryClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && (Integer) v.getTag() == 1) {
            if (!NetworkLocationUtil.isGpsEnabled(fragment.getActivity())) {
               NetworkLocationUtil.showLocationDialog(fragment.getActivity());
            } else {
                TextView statusText = (TextView) fragment.locatingLayout.findViewById(ViewIds.cityselect_loading_view);
                statusText.setText(StringIds.city_loc_loading);
                fragment.locatingLayout.setTag(0);
                MyLocationManager.getCurrentLocation("", fragment.loadStateListener);
            }
        }
    }
}
