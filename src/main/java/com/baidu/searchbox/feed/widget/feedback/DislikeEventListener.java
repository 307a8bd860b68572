/*
 * Routes popup view actions to the owning popup. Action 0 calls the listener's onUnlike and then,
 * if callbacks are enabled on the owner, runs its onDislikeConfirmed report; action 1 calls
 * onReport, and other codes are ignored. callbackEnabled gates only the report, not the listener
 * call.
 */
package com.baidu.searchbox.feed.widget.feedback;

class DislikeEventListener implements FeedbackPopup.ItemActionCallback {

    final FeedbackPopup owner;

    DislikeEventListener(FeedbackPopup popup) {
        owner = popup;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 0:
                if (owner.feedbackCallback != null) {
                    owner.feedbackCallback.onUnlike();
                }
                if (owner.callbackEnabled) {
                    owner.onDislikeConfirmed();
                }
                break;
            case 1:
                if (owner.feedbackCallback != null) {
                    owner.feedbackCallback.onReport();
                }
                break;
            default:
                break;
        }
    }
}
