/*
 * Click handler that makes the quick-register activity open its agreement, once per click.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class RegisterSecondClickListener implements View.OnClickListener {
    final QuicklyRegisterActivity registerActivity;

    RegisterSecondClickListener(QuicklyRegisterActivity spec) {
        registerActivity = spec;
    }

    @Override
    public void onClick(View view) {
        registerActivity.openAgreement();
    }
}
