/*
 * Mirrors every checkbox state change into the manager's mIsChecked flag.
 */
package com.baidu.searchbox.safeurl;

class CheckedChangeHandler implements SafeUrlPopCheckBox.OnCheckedChangeListener {
    final SafeUrlManager host;

    CheckedChangeHandler(SafeUrlManager self) {
        host = self;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        host.mIsChecked = isChecked;
    }
}
