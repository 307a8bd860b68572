/*
 * Back button handler: it hides the keyboard, then asks CityActivity to go back with
 * handleBack(false), whereas selectCity passes true. Exceptions, including a host activity that is
 * not a CityActivity, are ignored.
 */
package com.baidu.bainuosdk.local.city;

import android.os.Bundle;
import android.view.View;

import com.baidu.bainuosdk.local.CityActivity;

class LeftButtonClickListener implements View.OnClickListener {
    final CitySelectFragment fragment;

    LeftButtonClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideInputMethod();
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_CITY", 202);
        bundle.putBoolean("KEY_SWITCH_CITY", fragment.switchCity);

        try {
            if (fragment.getActivity() != null) {
                CityActivity cityActivity = ((CityActivity) fragment.getActivity());
                if (cityActivity != null) {
                    cityActivity.handleBack(false);
                }
            }
        } catch (Exception e) {
        }
    }
}
