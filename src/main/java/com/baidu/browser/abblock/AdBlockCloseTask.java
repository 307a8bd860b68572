/*
 * Hides the ad-block flow layout if it is still showing, and reports the close with the source set
 * to timeout.
 */
package com.baidu.browser.abblock;

import android.view.View;

class AdBlockCloseTask implements Runnable {

    final AdBlockFlowLayout layout;

    AdBlockCloseTask(AdBlockFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if(layout.isShowing()){
            layout.setVisibility(View.GONE);
            AdBlockManager.sendStatEvent("adclose", true);
        }
    }
}
