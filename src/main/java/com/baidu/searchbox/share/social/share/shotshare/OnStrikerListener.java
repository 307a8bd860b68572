/*
 * Callback through which a sticker reports changes to its editable text.
 */
package com.baidu.searchbox.share.social.share.shotshare;

public interface OnStrikerListener {

    public void onStickerTextChanged(String string);
}
