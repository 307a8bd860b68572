/*
 * A Runnable that sets the controller's turn-mode guide layout to gone (8) when it runs.
 */
package com.baidu.searchbox.comic.reader;

class HideOverlayTask implements Runnable {
    final ComicReaderController reader;

    HideOverlayTask(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        this.reader.turnModeGuideLayout.setVisibility(8);
    }
}
