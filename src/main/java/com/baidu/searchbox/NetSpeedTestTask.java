package com.baidu.searchbox;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nettest.android.NetTestManager;
import com.baidu.nettest.android.common.Constants;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * Runs the network speed test at most once a day while the server's "netspd" switch is on. The
 * test commands are fetched from, and the results sent back to, the URL that the switch carries.
 */
class NetSpeedTestTask implements Runnable {

    private final Context mContext;

    NetSpeedTestTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (!BaseActivity.needNetSpeedTest(mContext)) {
            return;
        }
        String url = PreferenceUtils.getString(Constants.KEY_NET_SPEED_TEST_COMMAND_URL, null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new NetTestManager(mContext, url, url, null).run();
    }
}
