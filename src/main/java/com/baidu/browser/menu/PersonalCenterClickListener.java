/*
 * Menu item listener that opens the personal center state with slide transitions, then logs
 * statistics event 179 with the login state and the stored source. The source comes only from
 * setStatisticSource, so if no source was set before a click, the "from" entry holds null.
 */
package com.baidu.browser.menu;

import android.util.Log;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

public class PersonalCenterClickListener implements MenuItemListener {
    private String statSource;
    private int mStyle;

    @Override
    public void setMenuStyle(int style) {
        mStyle = style;
    }

    @Override
    public void setStatisticSource(String source) {
        statSource = source;
    }

    @Override
    public void onClick(View v) {
        // The four slide animations are registered before the state switch that shows the new
        // screen.
        BaseActivity.setNextPendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        HomeFragmentSwitchUtil.switchState(v.getContext(),
                "PersonalCenterState", null);

        boolean isLogin = AccountManager2.getManager(AppRuntime.getAppContext()).isLogin();
        HashMap<String, String> value = new HashMap<String, String>();
        // Login state is read at click time: "1" when logged in, "0" otherwise.
        value.put("type", isLogin ? "1" : "0");
        value.put("from", statSource);
        UbcStatistics.onEvent("179", value);
        // The debug log echoes the same key and map that were just sent.
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.e("ToolbarMenuStatistic", "key: " + "179" + ", value: " + value);
        }
    }

}
