/*
 * Resets the toolbar's comment tip and sets its badge text from a stored string.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.bottombar.NewType;

class ToolbarUpdateRunnable implements Runnable {
    final BottomToolBarActivity activity;

    final String value;

    ToolbarUpdateRunnable(BottomToolBarActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // With no toolbar, the run does nothing.
        if (this.activity.mToolBar != null) {
            if (this.activity.mToolBar.hasCommentsTip()) {
                this.activity.mToolBar.setCommentsTip(NewType.NO_TIP);
            }
            // "0" or an empty value means no badge
            String badge = ("0".equals(this.value) || "".equals(this.value)) ? null : this.value;
            // For example, "12" shows the badge text "12". "0" and an empty string give null, and
            // a null value stays null.
            this.activity.mToolBar.setCommentsTipText(badge);
        }
    }
}
