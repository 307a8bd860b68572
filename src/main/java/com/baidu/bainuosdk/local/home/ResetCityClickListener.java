/*
 * Dialog button handler that clears the stored selected-city info by writing an empty string, then
 * reloads the home page through the fragment.
 */
package com.baidu.bainuosdk.local.home;

import android.content.DialogInterface;

import com.baidu.bainuosdk.local.city.CityPrefs;

class ResetCityClickListener implements DialogInterface.OnClickListener {
    final HomePageFragment fragment;
    ResetCityClickListener(HomePageFragment fragment_) {
        fragment = fragment_;
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        CityPrefs.getInstance(fragment.getContext()).setSelectedCityInfo("");
        fragment.loadPage();
    }
}
