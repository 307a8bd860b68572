/*
 * Handles a tap on a ServiceSetState's push switch for one site. It first records the new flag in
 * the page's site info, then tells the backend that fits the page's category. CUID sites go
 * through SiteManager.setAllowPush with 1 or 0. PA sites go through ImSdkManager.setAcceptPaPush,
 * with the page's imListener as the callback. It ends by reporting a UBC event.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class SubscribeSwitchListener implements View.OnClickListener {

    final ServiceSetState state;

    SubscribeSwitchListener(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        boolean isCheck = state.messageSwitch.isChecked();
        // Set before any backend call and regardless of its outcome. For PA sites, the callback
        // may later overwrite it with the server's value.
        state.mSiteInfo.setPushEnabled(isCheck);
        Map<String, String> map = new HashMap<String, String>();
        if (state.mCategory == AbstractSiteInfo.Category.BAIDUCUID_CATE
                .ordinal()) {
            SiteManager.getInstance().setAllowPush(
                    state.mSiteInfo.getAppId(),
                    isCheck ? 1 : 0);
            map.put("from", state.mSiteInfo.getAppId());
        } else if (state.mCategory == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE
                .ordinal()) {
            // If the app id does not parse, the request is skipped, but the "pa" entry and the
            // event are still sent.
            try {
                ImSdkManager.getInstance(
                        state.activity).setAcceptPaPush(
                                Long.valueOf(state.mSiteInfo
                                        .getAppId()), isCheck,
                                        state.imListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("pa", state.mSiteInfo.getAppId());
        }
        // Example: PA app id "123" switched on reports {pa=123, type=service, value=1}. A category
        // that is neither CUID nor PA reports only type and value.
        map.put("type", "service");
        map.put("value", isCheck ? "1" : "0");
        // collect ubc
        UbcStatistics.onEvent("263", map);
    }
}
