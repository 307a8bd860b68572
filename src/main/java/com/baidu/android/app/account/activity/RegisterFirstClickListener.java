/*
 * Click handler that makes the quick-register activity request a registration verification code,
 * once per click.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class RegisterFirstClickListener implements View.OnClickListener {

    final QuicklyRegisterActivity registerActivity;

    RegisterFirstClickListener(QuicklyRegisterActivity spec) {
        registerActivity = spec;
    }

    @Override
    public void onClick(View view) {
        registerActivity.requestRegCode();
    }
}
