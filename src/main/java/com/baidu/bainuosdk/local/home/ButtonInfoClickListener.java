/*
 * Handles a tap on a pop-up button. It passes the button's jumpLink and h5url to PluginInvoker
 * with an empty stat string, then asks the fragment to close the pop-up window.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;

class ButtonInfoClickListener implements View.OnClickListener{
    final HomePageFragment fragment;
    final PopWindowData.ButtonInfo buttonInfo;
    ButtonInfoClickListener(HomePageFragment fragment_, PopWindowData.ButtonInfo bi_) {
        fragment = fragment_;
        buttonInfo = bi_;
    }
    @Override
    public void onClick(View v) {
        PluginInvoker.invoke(NuomiApplication.getContext(), buttonInfo.jumpLink, buttonInfo.h5url, "");
        fragment.closePopUpWindow();
    }
}
