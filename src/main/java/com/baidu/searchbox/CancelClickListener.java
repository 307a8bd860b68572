package com.baidu.searchbox;

import android.view.View;

/**
 * The "cancel" text of the edit-mode bar: leaves edit mode.
 */
class CancelClickListener implements View.OnClickListener {
    final EditableBaseActivity activity;

    CancelClickListener(EditableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditMode();
        activity.onEditModeChanged(false);
    }
}
