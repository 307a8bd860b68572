/*
 * Handles a tap on an entry of the chapter menu by making that chapter the controller's current
 * one. It marks the entry as the only locked one and refreshes the menu and title. It then leaves
 * full screen and logs a click event.
 */
package com.baidu.searchbox.comic.reader;

import android.text.TextUtils;
import android.view.View;

import com.baidu.ubc.UbcStatistics;
import com.baidu.searchbox.comic.adapter.ChapterMenuAdapter;
import com.baidu.searchbox.comic.model.ChapterPage;
import com.baidu.searchbox.comic.model.ComicChapter;

import java.util.HashMap;

class ChapterItemClickListener implements ChapterMenuAdapter.ChapterItemListener {
    final ComicReaderController reader;

    ChapterItemClickListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored when the list is null or empty or the position is out of range;
        // position 5 in a 5-chapter list fails the last check.
        if (this.reader.chapters != null && this.reader.chapters.size() > 0 && position >= 0 && position < this.reader.chapters.size()) {
            ComicChapter chapter = (ComicChapter) this.reader.chapters.get(position);
            if (this.reader.pageInfo != null) {
                // The current chapter is rebuilt from the tapped chapter's fields before
                // notifyPageTurn is called, so it already holds the new chapter at that point.
                this.reader.pageInfo.currentChapter = new ChapterPage(chapter.mChapterId, chapter.updateTime, chapter.mChapterTitle, chapter.index, chapter.sourceUrl, "0", chapter.price);
            }
            this.reader.notifyPageTurn();
            // isLocked is cleared on every chapter and then set on the tapped one alone, so at
            // most one entry carries it when the adapter is refreshed.
            for (ComicChapter chapter1 : this.reader.chapters) {
                chapter1.isLocked = false;
            }
            chapter.isLocked = true;
            this.reader.mIndex = position;
            this.reader.chapterAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(chapter.mChapterTitle)) {
                this.reader.setChapterTitle(chapter.index, chapter.mChapterTitle);
            }
            this.reader.setFullScreen(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "click");
            params.put("from", "comic");
            params.put("value", "chapterturn");
            UbcStatistics.onEvent("435", params);
        }
    }
}
