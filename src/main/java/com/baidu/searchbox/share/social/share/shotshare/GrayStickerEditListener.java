package com.baidu.searchbox.share.social.share.shotshare;

/**
 * Copies the text typed on the gray edit sticker to the sticker on the image and to the one that
 * flies, so the shared image carries the edited caption.
 */
class GrayStickerEditListener implements OnStrikerListener {
    final SocialShareImageEditorActivity activity;

    GrayStickerEditListener(SocialShareImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerTextChanged(String string) {
        if (activity.sticker != null) {
            activity.sticker.setStickTxt(string);
        }
        if (activity.animationSticker != null) {
            activity.animationSticker.setStickTxt(string);
        }
    }
}
