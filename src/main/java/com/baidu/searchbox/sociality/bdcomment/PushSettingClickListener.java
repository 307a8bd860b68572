/*
 * Click listener that opens MsgSetActivity with a settings Bundle built from the owning
 * CommentListActivity's mPaid, launched with slide transitions.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.push.set.MsgSetActivity;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;

/**
 * CommentListActivity internal use
 */
class PushSettingClickListener implements View.OnClickListener {
    final CommentListActivity activity;
    PushSettingClickListener(CommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The Bundle carries mPaid as the app id, turns off message checking and the clear option,
        // and sets type 2. The SUBSCRIBE_PA_CATE category is passed as its ordinal, so the
        // receiver has to read it back as an int.
        Bundle bundle = new Bundle();
        bundle.putString(SettingConstants.ExtraKeys.KEY_APPID, activity.mPaid);
        bundle.putBoolean(SettingConstants.ExtraKeys.KEY_CHECK_MESSAGE, false);
        bundle.putBoolean(SettingConstants.ExtraKeys.KEY_SHOW_CLEAR, false);
        bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 2);
        bundle.putInt(SettingConstants.ExtraKeys.KEY_SITE_CATEGORY, AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE.ordinal());
        // Set just before MsgSetActivity.start, so this launch picks up the slide animations.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        MsgSetActivity.start(activity, bundle);
    }
}
