package com.baidu.searchbox.frame;

import android.content.Context;
import android.view.View;

/**
 * The close button of the input method banner: the banner goes and is not offered again
 * ("manually_close" in the activity's preferences).
 */
class ClosePromptClickListener implements View.OnClickListener {
    final SearchFrame searchFrame;
    final Context context;

    ClosePromptClickListener(SearchFrame searchFrame, Context context) {
        this.searchFrame = searchFrame;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        searchFrame.dismissImeBanner();
        if (searchFrame.mActivity != null) {
            searchFrame.mActivity.getPreferences(Context.MODE_PRIVATE).edit()
                    .putBoolean("manually_close", true).commit();
        }
    }
}
