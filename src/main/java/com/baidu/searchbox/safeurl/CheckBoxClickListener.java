/*
 * Toggles a SafeUrlPopCheckBox when it is clicked, then reports the new checked state to the box's
 * listener if one is set.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final SafeUrlPopCheckBox checkBox;

    CheckBoxClickListener(SafeUrlPopCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.checkBox.setChecked(!this.checkBox.mIsChecked);
        if (this.checkBox.checkedListener != null) {
            this.checkBox.checkedListener.onCheckedChanged(this.checkBox.mIsChecked);
        }
    }
}
