/*
 * Supplies the configuration list with one row per entry of ClockWidgetProvider.categories. Each
 * row is a TextView showing the category's title, with the category's picture drawn on its left. A
 * row is inflated from the layout only when the list offers no view to recycle; otherwise the
 * recycled view is relabelled in place.
 */
package com.baidu.searchbox.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;

class ClockWidgetAdapter extends BaseAdapter {
    final ClockWidgetConfigure configure;

    ClockWidgetAdapter(ClockWidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes straight into the static categories array, so it must stay below
        // getCount.
        return ClockWidgetProvider.categories[position];
    }

    @Override
    public int getCount() {
        return ClockWidgetProvider.categories.length;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TextView tv;
        // The inflated layout's root is cast directly to TextView below, so that layout must be a
        // bare TextView.
        if (v == null) {
            v = configure.getLayoutInflater().inflate(
                    R.layout.clock_widget_configure_list_item, null);
        }
        String category = (String) this.getItem(position);
        tv = (TextView) v;
        tv.setText(ClockWidgetProvider.getTitleForCategory(category));
        tv.setCompoundDrawablesWithIntrinsicBounds(
                ClockWidgetProvider.getPictureForCategory(category), 0, 0, 0);
        return v;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must work from the position rather than this id.
        return 0;
    }

}
