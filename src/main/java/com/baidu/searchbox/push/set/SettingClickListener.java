/*
 * Serves as the single click listener for several ServiceSetState views, switching on the view id.
 * The user-center link loads the site URL. Clear-message opens the page's clear dialog.
 * See-message opens MainActivity on the message-center state. Cancel-subscribe starts an
 * unsubscribe and disables its button. The unsubscribe result returns through SubscribeOpListener
 * to state.onCancelSubscribeResult.
 */
package com.baidu.searchbox.push.set;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

/** Clicking listener for most view*/
class SettingClickListener implements View.OnClickListener {

    final ServiceSetState state;

    SettingClickListener(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bd_im_user_center:
            // Without site info nothing loads, and, unlike the other cases, no event is logged.
            if (state.mSiteInfo != null) {
                // The site URL goes through UrlProcessor before it is loaded.
                String url = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(state.mSiteInfo.getSiteUrl());
                Utility.loadUrl(SearchBoxApp.getAppContext(), url, true, false);
                StatisticsHelper.onEvent(SearchBoxApp.getAppContext(),
                        "015637");
            }
            break;
        case R.id.clear_msg:
            state.showClearDialog();
            break;
        case R.id.see_message:
            if (state.mSiteInfo != null) {
                // Sets the enter and exit animations for the next activity change before the
                // intent is started.
                BaseActivity.setNextPendingTransition(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                Intent intent = new Intent();
                intent.setAction("com.baidu.searchbox.action.HOME");
                intent.setClass(SearchBoxApp.getAppContext(), MainActivity.class);
                intent.putExtra("invoke_fragment", "MyMsgCenterCategorySecState");
                intent.putExtra("has_transition", false);
                // A CUID-category site sends its app id as an Integer "cateId", and a PA-category
                // site as a Long "paId". Any other category sends neither.
                if (state.mSiteInfo.getCategory() == AbstractSiteInfo.Category.BAIDUCUID_CATE
                        .ordinal()) {
                    intent.putExtra("cateId", Integer.valueOf(
                            state.mSiteInfo.getAppId()));
                } else if (state.mSiteInfo.getCategory() == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE
                        .ordinal()) {
                	intent.putExtra("paId", Long.valueOf(
                            state.mSiteInfo.getAppId()));
                }
                intent.putExtra("title", state.mSiteInfo.getTitle());
                intent.putExtra("url", state.mSiteInfo.getSiteUrl());
                Utility.startActivitySafely(state.activity, intent);
            }
            // Logged even when site info is null and no screen opens.
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(),
            "015635");
            break;
        case R.id.cancel_subscribe:
            if (state.mSiteInfo != null) {
                long id;
                // If the app id does not parse, break leaves the switch: the button stays enabled
                // and no event is logged.
                try {
                    id = Long.valueOf(state.mSiteInfo.getAppId());
                } catch (Exception e) {
                	e.printStackTrace();
                	break;
                }
                // Example: an id of -1 skips the unsubscribe call, but the button below is still
                // disabled.
                if (id != -1) {
                    // Only PA-category sites are unsubscribed through ImSdkManager. Other
                    // categories only get the button disabled.
                    if (state.mSiteInfo.getCategory() == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE
                            .ordinal()) {
                        // UNSUBSCRIBE
                        ImSdkManager.getInstance(
                                state.activity).unSubscribePa(
                                        Long.valueOf(state.mSiteInfo
                                                .getAppId()),
                                                new SubscribeOpListener(this));
                    }
                }
                // Blocks repeat taps while a request may be pending. In the code here,
                // EnableButtonRunnable is what turns the button back on.
                state.cancelSubscribeView.setEnabled(false);
            }
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(),
            "015636");
            break;
        default:
            break;
        }
    }
}
