/*
 * Updates one option adapter's selection on the filter screen when a row is tapped. Each listener
 * holds its row's position and view; on click it logs the filter type, then edits the adapter's
 * selectedIndexes. In multi-select lists row 0 excludes every other row.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FilterOptionClickListener implements View.OnClickListener {

    final FilterActivity.OptionAdapter adapter;

    final int position;

    final FilterItemView itemView;

    FilterOptionClickListener(FilterActivity.OptionAdapter args0, int args1, FilterItemView args2) {
        adapter = args0;
        position = args1;
        itemView = args2;
    }

    @Override
    public void onClick(View view) {
        // Filter types other than gender, age and contell log nothing.
        switch (adapter.filterType) {
            case gender:
                StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018828", "gender");
                break;
            case age:
                StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018828", "age");
                break;
            case contell:
                StatisticsHelper.onEventValue(SearchBoxApp.getAppContext(), "018828", "constellation");
                break;
        }
        if (adapter.multiSelect) {
            if (position == 0) {
                adapter.selectedIndexes.clear();
                adapter.selectedIndexes.add(0);
                adapter.notifyDataSetChanged();
            } else {
                // Only this row's view is toggled in place; the whole list is redrawn only when
                // row 0 must be switched off or back on.
                boolean checked = !itemView.isChecked();
                itemView.setChecked(checked);
                if (checked) {
                    adapter.selectedIndexes.add(position);
                } else {
                    adapter.selectedIndexes.remove(position);
                }
                // E.g. with only row 0 selected, tapping row 3 adds 3, then drops 0 and redraws,
                // leaving row 3.
                if (adapter.selectedIndexes.contains(0)) {
                    adapter.selectedIndexes.remove(0);
                    adapter.notifyDataSetChanged();
                }
                // Unchecking the last chosen row falls back to row 0, so the selection does not
                // end up empty.
                if (adapter.selectedIndexes.size() == 0) {
                    adapter.selectedIndexes.add(0);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.selectedIndexes.clear();
            adapter.selectedIndexes.add(position);
            adapter.notifyDataSetChanged();
        }
    }

}
