/*
 * Stores the current chapter as JSON for the comic's id through ComicDao under "comic_shelf";
 * pageInfo must be non-null when this runs.
 */
package com.baidu.searchbox.comic.reader;

import com.baidu.searchbox.comic.db.ComicDao;

class ComicShelfAddTask implements Runnable {
    final ComicReaderController reader;

    ComicShelfAddTask(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        ComicDao.updateChapterInfo(this.reader.pageInfo.comicId, this.reader.pageInfo.currentChapter.toJsonString(), "comic_shelf");
    }
}
