/*
 * Opens the personal center page through PluginInvoker.settingInvoke and reports the tap under the
 * Home page. Both steps are skipped while NuomiApplication has no context, so such a tap does
 * nothing.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class PersonalCenterClickListener implements View.OnClickListener
{
    final HomePageFragment fragment;

    PersonalCenterClickListener( HomePageFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NuomiApplication.getContext() != null) {
            PluginInvoker.settingInvoke(fragment.getContext(), "nativePersonCentor", "", "");
            StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_personalcenter_click", 0, "");
        }
    }

}
