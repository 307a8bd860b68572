package com.baidu.searchbox.share.social.share.shotshare;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the gray mask ends the text edit: the keyboard closes, the edit zone hides, the sticker
 * returns to its place on the image and sharing is allowed again.
 */
class GrayZoneClickListener implements View.OnClickListener {
    final SocialShareImageEditorActivity activity;

    GrayZoneClickListener(SocialShareImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.grayZone.setVisibility(View.INVISIBLE);
        SocialShareSticker sticker = activity.sticker;
        sticker.setVisibility(View.VISIBLE);
        // The sticker goes back where it was dragged to, not where its layout params put it.
        sticker.layout(sticker.getLeftParam(), sticker.getTopParam(), sticker.getRighttParam(), sticker.getBottomParam());
        activity.titleRightZone.setEnabled(true);
        activity.titleRightText.setEnabled(true);
    }
}
