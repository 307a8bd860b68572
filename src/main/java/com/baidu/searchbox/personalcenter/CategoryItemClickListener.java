/*
 * Passes a click on a grid cell to the group adapter, tagged with the category this listener was
 * built for, so clicks from different grids stay apart.
 */
package com.baidu.searchbox.personalcenter;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalCenterGroupAdapter groupAdapter;
    final int category;

    CategoryItemClickListener(PersonalCenterGroupAdapter groupAdapter, int category) {
        this.groupAdapter = groupAdapter;
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The grid position is passed on unchanged, and the group adapter decides whether it
        // points at a real item or a padding cell.
        groupAdapter.dispatchChildItemClick(category, position);
    }
}
