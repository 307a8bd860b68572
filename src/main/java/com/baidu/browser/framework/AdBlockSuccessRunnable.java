/*
 * After a successful ad-block result, reloads the current window's page, then calls
 * AdBlockManager.toggleAdBlock with true and false, and finally shows a success toast, all through
 * the frame view reached via the listener's owner.
 */
package com.baidu.browser.framework;

import android.widget.Toast;

import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.searchbox.R;

class AdBlockSuccessRunnable implements Runnable {
    
    final AdBlockResultListener listener;
    
    AdBlockSuccessRunnable(AdBlockResultListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        listener.owner.frameView.getCurrentWindow().getExploreView().reload();
        AdBlockManager.toggleAdBlock(listener.owner.frameView.mContext, true, false);
        Toast.makeText(listener.owner.frameView.mContext, R.string.ad_block_success_toast,
                Toast.LENGTH_SHORT).show();
    }

}
