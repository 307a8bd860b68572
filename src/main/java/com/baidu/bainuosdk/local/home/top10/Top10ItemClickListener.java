/*
 * Handles a click on one top-10 promotion item. It reports one of two statistics events, chosen by
 * the item type, and then opens the item's target through the plugin invoker with matching
 * statistics parameters.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class Top10ItemClickListener implements View.OnClickListener {

    final DaoDianFuAndMeiRiBaoKuanView ownerView;
    final int type;
    final DaoDianfuOrMeiRiBaoKuanInfo itemInfo;

    Top10ItemClickListener(DaoDianFuAndMeiRiBaoKuanView ownerView, int type, DaoDianfuOrMeiRiBaoKuanInfo itemInfo) {
        this.ownerView = ownerView;
        this.type = type;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {

        String params;
        // Only STYLE_CYAN takes this branch; any other type value, not just the second style, is
        // reported as the meirihui event.
        if(type == DaoDianFuAndMeiRiBaoKuanView.STYLE_CYAN ){
            params = StatReporter.buildParams("t10daodianfu","","");
            StatReporter.getInstance().reportPosition(
                    NuomiApplication.getContext(), "Home", "home_t10_daodianfu_click",0,"");
        }else{
            params = StatReporter.buildParams("t10meirihui","","");
            StatReporter.getInstance().reportPosition(
                    NuomiApplication.getContext(), "Home", "home_t10_meirihui_click",0,"");
        }
        // The params string built in the chosen branch travels with the item's cont and h5url, so
        // the opened page carries the same tag as the reported click.
        PluginInvoker.invoke(ownerView.getContext(),itemInfo.cont,itemInfo.h5url, params);
    }
}
