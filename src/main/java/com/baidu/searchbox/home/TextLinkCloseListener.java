/*
 * Close button handler: hides the banner at once, marks the text link offline, stores the record's
 * realtj key as dismissed, logs statistic 010176 with value 1, and then calls the optional close
 * listener.
 */
package com.baidu.searchbox.home;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class TextLinkCloseListener implements View.OnClickListener {
    final HomeTextLinkItem textLink;

    TextLinkCloseListener(HomeTextLinkItem textLink) {
        this.textLink = textLink;
    }

    @Override
    public void onClick(View v) {
        textLink.rootView.setVisibility(View.GONE);
        SharedPreferences pSP = PreferenceManager.getDefaultSharedPreferences(textLink.mContext);
        pSP.edit().putString("HOME_TEXT_LINK_OFF_LINE_KEY", "true").apply();
        // HomeTextLinkRequestListener compares this key with the next item's key and skips
        // delivery while they match.
        pSP.edit().putString("home_text_link_this_time_key_sp_key", textLink.data
                .getRealtjKey()).apply();
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(), "010176", "1");
        if (textLink.closeListener != null) {
            textLink.closeListener.onClose(v);
        }
    }
}
