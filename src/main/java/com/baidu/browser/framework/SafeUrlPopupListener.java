/*
 * Callback for the safe-URL popup. canShowPopup allows a popup only while the frame view is
 * showing. onPopupShown calls animUnderFullScreen(true) and logs a list event with the safety
 * level.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

class SafeUrlPopupListener implements SafeUrlManager.PopupCallback {
    
    final BdFrameView frameView;
    
    SafeUrlPopupListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onPopupShown(int safeLevel) {
        frameView.animUnderFullScreen(true);
        
        // The event list holds the level, plus the current URL when the level is 2. For example,
        // level 2 on page u logs ["2", u], while level 1 logs ["1"].
        ArrayList<String> al = new ArrayList<String>();
        al.add(String.valueOf(safeLevel));
        if (safeLevel == 2) {
            al.add(frameView.getCurrentWindow().getCurrentUrl());
        }
        StatisticsHelper.onListEvent(frameView.mContext, "010349", al);
        if (BdFrameView.DEBUG) {
            Log.d("SafeUrlStat", "UB_BROWSER_SAFE_URL_POPUP_SHOWN " + TextUtils.join(",", al));
        }
    }
    
    @Override
    public boolean canShowPopup() {
        return frameView.isFrameViewShowing();
    }
}
