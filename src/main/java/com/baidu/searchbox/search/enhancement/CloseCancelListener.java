/*
 * Handles the cancel button of the close-recommendation dialog by blanking the stored close
 * timestamps, so the next handleRecommendClose starts a fresh count, then forwarding the click and
 * reporting a cancel event.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.DialogInterface;

import com.baidu.searchbox.util.PreferenceUtils;

final class CloseCancelListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener listener;

    CloseCancelListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils.setString(SearchEnhancementManager.RECOMMEND_WORDS_CLOSE_COUNT, "");
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        SearchEnhancementManager.reportGuideEvent("cancel");
    }
}
