/*
 * Click handler that first dismisses the popup it was given and then, when its actionListener is
 * set, reports action 0 to it.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SimpleFeedbackPopupView popup;

    DismissClickListener(SimpleFeedbackPopupView aPopup) {
        popup = aPopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (popup.actionListener != null) {
            popup.actionListener.onAction(0);
        }
    }
}
