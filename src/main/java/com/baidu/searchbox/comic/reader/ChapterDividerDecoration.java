/*
 * Adds a gap below every item of the RecyclerView it is attached to, with the gap size read from a
 * dimension resource through the controller's context.
 */
package com.baidu.searchbox.comic.reader;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.baidu.searchbox.R;

class ChapterDividerDecoration extends RecyclerView.ItemDecoration {
    final ComicReaderController reader;

    ChapterDividerDecoration(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // getDimension returns pixels as a float and the cast truncates, so 12.7 px becomes 12;
        // only the bottom offset is set.
        outRect.bottom = (int) this.reader.mContext.getResources().getDimension(R.dimen.comic_reader_chapter_divider);
    }
}
