package com.baidu.searchbox.home;

/**
 * When voice search starts from the tool bar, the menu is closed and any reading is stopped.
 */
class SpeechToastShowListener implements HomeFeedToolBar.SpeechToastShowListener {
    final HomeFeedToolView toolView;

    SpeechToastShowListener(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onSpeechToastShow() {
        toolView.stopTts();
    }
}
