package com.baidu.searchbox;

import android.view.View;

/**
 * The delete button under an editable page: the page asks to delete the selected items in its
 * onContextActionBarCreated.
 */
class DeleteClickListener implements View.OnClickListener {
    final EditableBaseActivity activity;

    DeleteClickListener(EditableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onContextActionBarCreated(v);
    }
}
