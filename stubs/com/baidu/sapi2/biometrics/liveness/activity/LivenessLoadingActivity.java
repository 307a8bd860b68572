package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * A plain waiting screen shown while the check asks the pass server for the portrait; it closes
 * on the broadcast "com.baidu.sapi2.biometrics.liveness.close.loading".
 */
public class LivenessLoadingActivity extends Activity {
    public static final String ACTION_CLOSE = "com.baidu.sapi2.biometrics.liveness.close.loading";

    private final BroadcastReceiver closeReceiver = new CloseReceiver();

    /** Finishes the screen when the check is done loading. */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
