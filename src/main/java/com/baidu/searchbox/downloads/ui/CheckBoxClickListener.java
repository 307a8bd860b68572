/*
 * Click handler for a download check box on the picture page. It flips the box, then copies the
 * box's resulting state into the activity's allChecked flag, which a later delete reads to choose
 * its scope.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

import com.baidu.searchbox.ui.DownloadCheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final PictureCategoryActivity activity;

    final DownloadCheckBox checkBox;

    CheckBoxClickListener(PictureCategoryActivity activity, DownloadCheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        boolean newState = !checkBox.isChecked();
        checkBox.setChecked(newState);
        // The flag is read back from the box rather than from newState, so it matches whatever
        // state the box ended up in.
        activity.allChecked = checkBox.isChecked();
    }
}
