package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.PushIntentService;

class SendPushSilentListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    SendPushSilentListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent i = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
        i.setClassName(context.getPackageName(), PushIntentService.class.getName());
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        i.putExtra("message", activity.getString(R.string.testPushSilentCmd).getBytes());
        context.startService(i);
    }
}
