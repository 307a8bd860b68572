/*
 * Click handler that passes the pop-up data's suspendInfo cont and h5url to PluginInvoker with an
 * empty stat string.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;

class SuspendInfoClickListener implements View.OnClickListener{
    final HomePageFragment fragment;
    final PopWindowData popData;
    SuspendInfoClickListener(HomePageFragment fragment_, PopWindowData pd_) {
        fragment = fragment_;
        popData = pd_;
    }
    @Override
    public void onClick(View v) {
        // This line reads through popData.data.suspendInfo, so all three must be non-null by the
        // time the view can be clicked.
        PluginInvoker.invoke(NuomiApplication.getContext(), popData.data.suspendInfo.cont, popData.data.suspendInfo.h5url, "");
    }
}
