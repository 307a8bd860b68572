/*
 * Runnable that hides the floating letter view of the given BaiNuoLetterView by setting its
 * visibility to GONE when it runs.
 */
package com.baidu.bainuosdk.local.city;

import android.view.View;

/**
 * 隐藏显示字母的悬浮框
 *
 */
class BaiNuoLetterHider implements Runnable {
    
    final  BaiNuoLetterView letterView;
    
    
    BaiNuoLetterHider(BaiNuoLetterView letterView) {
        this.letterView = letterView;
    }

    @Override public void run() {
        letterView.floatTextView.setVisibility(View.GONE);
    }
};
