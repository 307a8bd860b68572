/*
 * Simulates a silent push by sending the PUSH_MESSAGE action straight to PushIntentService, with
 * the testPushSilentCmd string resource as the message.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.PushIntentService;

class SilentPushListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    SilentPushListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
        intent.setClassName(context.getPackageName(), PushIntentService.class.getName());
        // getBytes uses the platform default charset, which on Android is UTF-8.
        intent.putExtra("message", this.tab.mContext.getString(R.string.testPushSilentCmd).getBytes());
        context.startService(intent);
    }
}
