package com.baidu.searchbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Toggles the tapped row's checkbox and enables confirm only while at least one row is selected.
 */
class SpaceItemClickListener implements AdapterView.OnItemClickListener {
    final ManageSpaceActivity activity;

    SpaceItemClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    /**
     * The position indexes activity.selected, so it must lie inside that array.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean anySelected = true;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.space_manager_checkbox);
        boolean isChecked = checkBox.isChecked();
        checkBox.setChecked(!isChecked);
        // Keeps selected[position] in step with the checkbox just flipped.
        this.activity.selected[position] = !isChecked;
        boolean[] selected = this.activity.selected;
        int length = selected.length;
        int index = 0;
        // Looks for any true entry. When all are false, anySelected becomes false and confirm is
        // disabled.
        while (true) {
            if (index >= length) {
                anySelected = false;
                break;
            } else if (selected[index]) {
                break;
            } else {
                index++;
            }
        }
        this.activity.confirmButton.setEnabled(anySelected);
    }
}
