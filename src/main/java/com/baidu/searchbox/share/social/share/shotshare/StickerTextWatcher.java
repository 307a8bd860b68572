/*
 * Only afterTextChanged acts, and it reads the sticker's strikerListener on each edit, so a
 * listener that is set or replaced after this watcher is attached still gets the later text.
 */
package com.baidu.searchbox.share.social.share.shotshare;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a sticker's edit box and passes each new text to the sticker's listener.
 */
class StickerTextWatcher implements TextWatcher {
    final SocialShareSticker sticker;

    StickerTextWatcher(SocialShareSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a listener the edit is dropped; a listener gets the whole current text, not only
        // the span that changed.
        if (sticker.strikerListener != null) {
            sticker.strikerListener.onStickerTextChanged(s.toString());
        }
    }
}
