/*
 * Turns a tap on a city list row into a selection: the row view's SectionNode tag is resolved to a
 * City by the presenter and passed to the fragment's selectCity.
 */
package com.baidu.bainuosdk.local.city;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelectFragment fragment;

    CityItemClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        CitySectionedAdapter.SectionNode clickedItem = (CitySectionedAdapter.SectionNode) arg1.getTag();
        // A row view without a SectionNode tag is ignored.
        if (clickedItem != null) {
            City city = fragment.cityModel.findCity(clickedItem);
            fragment.selectCity(city);
        }
    }
}
