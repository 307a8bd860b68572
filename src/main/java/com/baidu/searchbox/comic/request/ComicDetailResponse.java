/*
 * Holds a parsed comic detail reply and turns the server's chapter items into ComicChapter
 * objects.
 */
package com.baidu.searchbox.comic.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.searchbox.comic.model.ComicChapter;
import com.baidu.searchbox.comic.model.ComicDetail;

public class ComicDetailResponse {
    public ComicDetail detail;
    public String errorCode;
    public String timestamp;

    public static List<ComicChapter> parseChapters(JSONArray jsonArray) {
        int chapterSize = jsonArray.length();
        // Returns an empty list, never null, for an empty array.
        List<ComicChapter> chapters = new ArrayList();
        for (int i = 0; i < chapterSize; i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (itemJson != null) {
                ComicChapter chapter = new ComicChapter();
                // Each field is copied from the key named beside it; a missing key yields an empty
                // string, not null.
                chapter.mChapterId = itemJson.optString("cid");
                chapter.sourceUrl = itemJson.optString("ctsrc");
                chapter.mFree = itemJson.optString("free");
                chapter.price = itemJson.optString("pic_sum");
                chapter.coverUrl = itemJson.optString("purchase");
                chapter.mChapterTitle = itemJson.optString("title");
                chapter.index = itemJson.optString("index");
                chapter.updateTime = itemJson.optString("cp_chapter_id");
                chapters.add(chapter);
            }
        }
        return chapters;
    }
}
