/*
 * Opens the reader at the chapter the user tapped in the detail screen's catalog. The row's stored
 * index picks the item from the activity's chapter list, and that item's source is written into
 * the activity's shared book info. The book is then saved and the reader started, and the tab host
 * is slid away with the hide animation.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.story.data.NovelCatalogItem;

class ChapterClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;
    
    ChapterClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // ChapterListAdapter.bindView stores the row's index into chapterList under
        // R.id.tag_chapter_index.
        final int location = (Integer)v.getTag(R.id.tag_chapter_index);
        NovelCatalogItem chapterItem = this.activity.chapterList.get(location);
        this.activity.novelInfo.setChapterUrl(chapterItem.getSource());
        this.activity.novelInfo.setChapterId(chapterItem.getSource());
        // Re-encoded after the two setters so that the extra-info JSON carries the new chapter
        // values.
        this.activity.novelInfo.setExtraInfo(this.activity.novelInfo.encodeToJson());
        this.activity.saveNovelToDatabase();
        final ReaderManager readerManager = ReaderManager.getInstance(this.activity.getApplicationContext());
        readerManager.startReader(this.activity.novelInfo);
        // The tab host may be null, and the hide animation is skipped in that case.
        if (this.activity.pagerTabHost != null)
            this.activity.pagerTabHost.startAnimation(this.activity.hideAnimation);
    }
}
