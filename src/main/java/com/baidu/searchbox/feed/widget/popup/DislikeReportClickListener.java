/*
 * Report handler: it dismisses the dislike popup and, if a listener is set, reports action 1,
 * which is kept apart from confirm's action 0.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

class DislikeReportClickListener implements View.OnClickListener {

    final DislikePopupView owner;

    DislikeReportClickListener(DislikePopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();

        if (owner.actionListener != null) {
            owner.actionListener.onAction(1);
        }
    }
}
