/*
 * Click handler built for DebugFeaturesPanel instead of DebugFeaturesLayout. It opens
 * OnekeyUploadActivity with an explicit intent set on the panel's context and launches it through
 * Utility.startActivitySafely.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.feedback.onekey.OnekeyUploadActivity;
import com.baidu.searchbox.util.Utility;

class OnekeyUploadListener implements View.OnClickListener {
    OnekeyUploadListener(DebugFeaturesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.mContext, OnekeyUploadActivity.class);
        Utility.startActivitySafely((Context) owner.mContext, intent);
    }

    final DebugFeaturesPanel owner;
}
