/*
 * Runnable that fills a RichToastInfo with fixed text, button label, page value and a JSON command
 * string, then shows it. The command describes an intent for the light browser activity.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.richtoast.RichToast;

class AddScoreTask implements Runnable {
    AddScoreTask(AddScoreListener listener) {
        this.listener = listener;
    }

    final AddScoreListener listener;

    @Override
    public void run() {
        RichToast.RichToastInfo info = new RichToast.RichToastInfo();
        info.text = "增加100积分，application context";
        info.buttonText = "";
        info.command = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;" +
                "S.bdsb_light_start_url=http://po.m.baidu.com/score/index.html?_f=tab;" +
                "S.showtitlebar=1;S.showtoolbar=0;end\"," +
                "\"class\":\"com.baidu.searchbox.lightbrowser.LightBrowserActivity\"," +
                "\"min_v\":\"16787968\"}";
        info.page = "100";
        // Passes the layout's own mContext directly, unlike AddScoreWithAppContextTask, which
        // shows the same toast through getApplicationContext(); both pass the same 5000L value.
        RichToast.show(listener.debugTab.mContext, info, 5000L);
    }
}
