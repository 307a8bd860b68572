/*
 * Confirm handler for the delete-words popup: it dismisses first, then reports action 0 to any set
 * listener, whether or not a tag is selected.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

class DeleteWordsConfirmListener implements View.OnClickListener {
    final DeleteWordsPopupView owner;

    DeleteWordsConfirmListener(DeleteWordsPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.dismiss();

        if (owner.actionListener != null) {
            owner.actionListener.onAction(0);
        }
    }
}
