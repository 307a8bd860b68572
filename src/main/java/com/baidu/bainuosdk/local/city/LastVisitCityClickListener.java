/*
 * Sends a city tapped in the last-visit grid to the fragment's selectCity, which stores it and
 * goes back.
 */
package com.baidu.bainuosdk.local.city;

class LastVisitCityClickListener implements CityGridView.OnItemClickListener {
    final CitySelectFragment fragment;

    LastVisitCityClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(City city) {
        fragment.selectCity(city);
    }
}
