/*
 * Extends a catalog item with a gid and a book name, parsed from JSON by parse4. Title and source
 * go into the parent's fields through super, so getChapterTitle and getSource read them back, and
 * toString prints them that way.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelChapterSourceInfo extends NovelCatalogItem {
    private long gid;
    private String bookName;

    public NovelChapterSourceInfo() {

    }

    public NovelChapterSourceInfo(long gid, String title, String source) {
        // The argument order differs: this constructor takes title then source, but the parent
        // constructor takes source then title.
        super(source, title);
        this.gid = gid;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * gid, title and ctsrc are required; if any is missing, the result is null. Absent bookname
     * stays null, and inherited fields keep NovelCatalogItem's defaults.
     */
    public static NovelChapterSourceInfo parse4(JSONObject json) {
        if (json == null) {
            return null;
        }

        NovelChapterSourceInfo item = null;
        try {
            item = new NovelChapterSourceInfo(json.getLong("gid"), json.getString("title"),
                    json.getString("ctsrc"));
            item.setBookName(json.optString("bookname", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChapterSourceInfo:[");
        sb.append("Title=");
        sb.append(getChapterTitle());
        sb.append(", Source=");
        sb.append(getSource());
        sb.append(", Gid=");
        sb.append(gid);
        sb.append("]");
        return sb.toString();
    }
}
