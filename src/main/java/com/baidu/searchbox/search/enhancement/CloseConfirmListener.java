/*
 * Handles the confirm button of the close-recommendation dialog: it turns the recommendation
 * switch off, deletes the close-timestamp history, forwards the click to the wrapped listener and
 * reports a confirm event.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class CloseConfirmListener implements
        DialogInterface.OnClickListener {
    final Context context;
    final DialogInterface.OnClickListener cancelListener;

    CloseConfirmListener(Context context, DialogInterface.OnClickListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes through setRecommendEnabled so the in-memory switch cache changes along with the
        // stored preference.
        SearchEnhancementManager.setRecommendEnabled(context, false);
        PreferenceManager
                .getDefaultSharedPreferences(context).edit()
                .remove(SearchEnhancementManager.RECOMMEND_WORDS_CLOSE_COUNT).commit();
        if (cancelListener != null) {
            cancelListener.onClick(dialog, which);
        }
        SearchEnhancementManager.reportGuideEvent("confirm");
    }
}
