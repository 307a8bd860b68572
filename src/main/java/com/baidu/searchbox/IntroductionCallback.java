/*
 * Receives the slip-introduction events for MainActivity. Finishing releases the introduction
 * manager and posts IntroductionAgreeTask. Showing posts IntroductionDisagreeTask. Tapping the
 * protocol opens SettingsCommonActivity on the agreement page.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.introduction.SlipIntroductionBuilder;
import com.baidu.searchbox.util.Utility;

class IntroductionCallback implements SlipIntroductionBuilder.SlipIntroductionCallback {
    final MainActivity activity;

    IntroductionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback
    public void onFinish(View view) {
        // The manager may already be null, so release is guarded.
        if (this.activity.mIntroductionManager != null) {
            this.activity.mIntroductionManager.release();
        }
        // The main flow is started from a posted task through activity.post rather than inline in
        // this callback.
        this.activity.post(new IntroductionAgreeTask(this));
    }

    @Override // com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback
    public void onShow() {
        this.activity.post(new IntroductionDisagreeTask(this));
    }

    @Override // com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback
    public void onProtocolClick() {
        // launchPending is set before the settings page is started.
        this.activity.launchPending = true;
        Intent intent = new Intent(this.activity, SettingsCommonActivity.class);
        // SettingsCommonActivity reads the page address from the "load_url" extra and its heading
        // from the "title" extra.
        intent.putExtra("load_url", SearchBoxConfig.getAgreementUrl());
        intent.putExtra("title", this.activity.getString(R.string.service_protocal));
        Utility.startActivitySafely(this.activity, intent);
    }
}
