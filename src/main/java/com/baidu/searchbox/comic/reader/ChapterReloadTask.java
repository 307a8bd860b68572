/*
 * A Runnable that refreshes the controller's floating info, chapter title and navigation buttons
 * from the current chapter, and does nothing while pageInfo is null.
 */
package com.baidu.searchbox.comic.reader;

class ChapterReloadTask implements Runnable {
    final ComicReaderController reader;

    ChapterReloadTask(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        if (this.reader.pageInfo != null) {
            this.reader.updateFloatInfo();
            this.reader.setChapterTitle(this.reader.pageInfo.currentChapter.index, this.reader.pageInfo.currentChapter.title);
            this.reader.updateNavButtons();
        }
    }
}
