/*
 * Click listener that dismisses the frame view's toast only for a view tagged resultToast; clicks
 * on other views are ignored.
 */
package com.baidu.browser.framework;

import android.view.View;

/* package */class ToastDismissClickListener implements View.OnClickListener {
    final BdFrameView frameView;

    ToastDismissClickListener(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == "resultToast") {
            frameView.dismissToast();
        }
    }
}
