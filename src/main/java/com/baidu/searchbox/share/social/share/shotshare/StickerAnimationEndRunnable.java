package com.baidu.searchbox.share.social.share.shotshare;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs when the tapped sticker has flown into the gray edit zone: the flying copy goes, the edit
 * zone shows, and the keyboard opens on its text.
 */
class StickerAnimationEndRunnable implements Runnable {
    final SocialShareImageEditorActivity activity;

    StickerAnimationEndRunnable(SocialShareImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // finish() may have cleared the views during the flight.
        if (activity.animationSticker == null || activity.graySticker == null) {
            return;
        }
        activity.animationSticker.clearAnimation();
        activity.animationSticker.setVisibility(View.INVISIBLE);
        activity.grayZone.setVisibility(View.VISIBLE);
        View edit = activity.graySticker.getEditView();
        edit.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
