/*
 * Click handler that reads the City stored as the clicked view's tag and passes it to the grid
 * view's item click listener, if one is set.
 */
package com.baidu.bainuosdk.local.city;

import android.view.View;

/**
 * 城市网格项点击事件
 */
class CityGridClickListener implements View.OnClickListener {

    final CityGridView gridView;

    CityGridClickListener(CityGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        if (gridView.itemClickListener != null) {
            // The tag must hold a City, or this cast throws ClassCastException.
            City city = (City) view.getTag();
            gridView.itemClickListener.onItemClick(city);
        }
    }

}
