/*
 * Shows a short toast for a failed ad-block request, using the frame view context reached through
 * the result listener's owner.
 */
package com.baidu.browser.framework;

import android.widget.Toast;

import com.baidu.searchbox.R;

class AdBlockFailureRunnable implements Runnable {
    
    final AdBlockResultListener listener;
    
    AdBlockFailureRunnable(AdBlockResultListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        Toast.makeText(listener.owner.frameView.mContext, R.string.ad_block_failure_toast,
                Toast.LENGTH_SHORT).show();
    }

}
