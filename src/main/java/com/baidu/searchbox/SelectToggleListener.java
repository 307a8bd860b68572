package com.baidu.searchbox;

import android.view.View;

/**
 * The "select all" zone of the edit-mode bar: toggles between all and none selected; the page
 * selects in its onEditableChanged.
 */
class SelectToggleListener implements View.OnClickListener {
    final EditableBaseActivity activity;

    SelectToggleListener(EditableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selectAll = !activity.contextActionBar.isLeftZoneImageSelected();
        activity.setAllSelected(selectAll);
        activity.onEditableChanged(selectAll);
    }
}
