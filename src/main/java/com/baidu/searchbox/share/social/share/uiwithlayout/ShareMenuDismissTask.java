/*
 * Runs the delayed second half of a popup dismissal, which ShareMenuPopup.dismiss posts after
 * starting its exit animations. It closes the window, releases the root layout and the context,
 * and reports a cancel when no grid item was clicked.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.app.Activity;

/**
 * <p>Task for dismiss.</p>
 */
class ShareMenuDismissTask implements Runnable {

    final ShareMenuPopup popup;

    ShareMenuDismissTask(ShareMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {

        // A null context means an earlier run already finished, so a repeated post does nothing.
        if (popup.mContext != null && popup.isShowing()) {

            try {
                if (popup.mContext instanceof Activity) {
                    popup.dismissWindow();
                    popup.setFocusable(false);
                    if(popup.rootLayout != null){
                        popup.rootLayout.removeAllViews();
                        popup.rootLayout.destroyDrawingCache();
                        popup.rootLayout = null;
                    }
                    popup.mContext = null;
                    // onItemClick sets itemClicked, so only a dismissal without a share choice
                    // reaches onCancel.
                    if (!popup.itemClicked) {
                        popup.onCancel();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
