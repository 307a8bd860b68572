/*
 * Sends a city tapped in the hot-city grid to the fragment's selectCity, which stores it and goes
 * back.
 */
package com.baidu.bainuosdk.local.city;

class HotCityClickListener implements CityGridView.OnItemClickListener {
    final CitySelectFragment fragment;

    HotCityClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(City city) {
        fragment.selectCity(city);
    }
}
