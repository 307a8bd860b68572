/*
 * Forwards each change reported by the phone input field, with its text, to the login activity's
 * updatePhoneAvatar.
 */
package com.baidu.android.app.account;

import com.baidu.android.app.account.ui.PhoneEditText;

class PhoneInputListener implements PhoneEditText.OnPhoneChangedListener {
    final BoxLoginActivity activity;

    PhoneInputListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // com.baidu.android.app.account.ui.PhoneEditText.OnPhoneChangedListener
    public void onPhoneChanged(String phoneNumStart) {
        this.activity.updatePhoneAvatar(phoneNumStart);
    }
}
