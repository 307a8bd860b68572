package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A grid of city names, three to a row (hot and last-visited cities). Each cell carries its City
 * as tag, and a tap goes to the grid's OnItemClickListener.
 */
public class CityGridView extends LinearLayout {

    /** Told which city cell was tapped. */
    public interface OnItemClickListener {
        void onItemClick(City city);
    }

    private static final int COLUMNS = 3;

    OnItemClickListener itemClickListener;

    public CityGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the cells with one per city; null shows none. */
    public void setCities(List<City> cities) {
        removeAllViews();
        if (cities == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < cities.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            City city = cities.get(i);
            TextView cell = new TextView(getContext());
            cell.setText(city.cityName);
            cell.setGravity(Gravity.CENTER);
            cell.setTag(city);
            cell.setOnClickListener(new CityGridClickListener(this));
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
