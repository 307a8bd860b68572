/*
 * Click handler that opens the account info editing screen, sets the slide animations for the next
 * screen change and records a statistics event.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.activity.AccountUserInfoEditActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class FansEditClickListener implements View.OnClickListener {

    final MyFansListView view;

    FansEditClickListener(MyFansListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The Intent is built on the application context, but the launch goes through mContext
        // cast to Context.
        Intent userInfoActivity = new Intent(
                view.mContext.getApplicationContext(),
                AccountUserInfoEditActivity.class);
        Utility.startActivitySafely((Context) view.mContext, userInfoActivity);
        // Registers through BaseActivity the slide-in-from-right and slide-out-to-left pair, plus
        // the mirrored pair, for the next transition; here this happens after the start call.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        StatisticsHelper.onEvent(
                view.mContext.getApplicationContext(),
                "018825");
    }
}
