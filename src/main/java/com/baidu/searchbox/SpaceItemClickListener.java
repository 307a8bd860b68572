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
     * Position i indexes activity.selected, so it must lie inside that array.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        boolean z = true;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.space_manager_checkbox);
        boolean isChecked = checkBox.isChecked();
        checkBox.setChecked(!isChecked);
        // Keeps selected[i] in step with the checkbox just flipped.
        this.activity.selected[i] = !isChecked;
        boolean[] zArr = this.activity.selected;
        int length = zArr.length;
        int i2 = 0;
        // Looks for any true entry. When all are false, z becomes false and confirm is disabled.
        while (true) {
            if (i2 >= length) {
                z = false;
                break;
            } else if (zArr[i2]) {
                break;
            } else {
                i2++;
            }
        }
        this.activity.confirmButton.setEnabled(z);
    }
}
