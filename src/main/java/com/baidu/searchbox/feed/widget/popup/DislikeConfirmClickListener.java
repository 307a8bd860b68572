/*
 * Confirm handler for the dislike popup: it always dismisses, but reports action 0 only when a tag
 * is selected, so confirming with nothing chosen acts as a cancel.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

class DislikeConfirmClickListener implements View.OnClickListener {

    final DislikePopupView owner;

    DislikeConfirmClickListener(DislikePopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();

        if (owner.actionListener != null && owner.hasSelectedTag()) {
            owner.actionListener.onAction(0);
        }
    }
}
