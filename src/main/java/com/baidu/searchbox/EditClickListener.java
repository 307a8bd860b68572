package com.baidu.searchbox;

import android.view.View;

/**
 * The "edit" text of an editable page's action bar: enters edit mode.
 */
class EditClickListener implements View.OnClickListener {
    final EditableBaseActivity activity;

    EditClickListener(EditableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterEditMode();
        activity.onEditModeChanged(true);
    }
}
