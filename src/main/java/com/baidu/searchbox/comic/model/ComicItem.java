/*
 * Describes one comic on the shelf or in the history. It is filled from a JSON object by parseJson
 * or from another item by copyFrom. Tags are kept as a list and converted to and from one
 * "|"-separated string by joinTags and splitTags.
 */
package com.baidu.searchbox.comic.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicItem {
    public String coverUrl;
    public String comicId;
    public String name;
    public String mStatus;
    public String lastReadTime;
    public String author;
    public String lastChapterId;
    public String updateChapter;

    public boolean mIsNew;

    public String lastTime;
    public ArrayList<String> tags;
    /**
     * -1 is the starting value, kept until a chapter index is assigned.
     */
    public int readChapterIndex = -1;
    public ChapterPage currentChapter;
    public String saveContent;

    /**
     * Copies the display metadata but keeps this item's id, lastReadTime, lastChapterId,
     * readChapterIndex and currentChapter. mIsNew is cleared only when readHistory is false. The
     * tags list is shared by reference, not copied.
     */
    public void copyFrom(ComicItem item, boolean readHistory) {
        this.author = item.author;
        this.name = item.name;
        this.coverUrl = item.coverUrl;
        this.mStatus = item.mStatus;
        this.updateChapter = item.updateChapter;
        if(!readHistory) {
            this.mIsNew = false;
        }
        this.lastTime = item.lastTime;
        this.tags = item.tags;
        this.saveContent = item.saveContent;
    }

    public void parseJson(JSONObject obj) {
        this.author = obj.optString("author");
        this.comicId = obj.optString("id");
        this.name = obj.optString("name");
        this.mStatus = obj.optString("status");
        this.coverUrl = obj.optString("coverImg");
        this.updateChapter = obj.optString("updateChapter");
        this.lastTime = obj.optString("lastTime");
        // When the array is missing or empty, tags keeps its previous value. An element that fails
        // getString is logged and skipped.
        JSONArray tagsArray = obj.optJSONArray("tags");
        if(tagsArray != null && tagsArray.length() > 0) {
            this.tags = new ArrayList<String>();
            for(int i = 0; i < tagsArray.length(); i++) {
                try {
                    String tag = tagsArray.getString(i);
                    this.tags.add(tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        this.saveContent = obj.optString("save_content");
    }

    /**
     * For example, ["a", "b"] becomes "a|b" once the trailing separator is trimmed, and null or
     * empty input gives "". Each element is concatenated as a string, so a null element becomes
     * "null".
     */
    public String joinTags(ArrayList tags) {
        String content = "";
        if(tags != null && tags.size() > 0) {
            for(int i = 0; i < tags.size(); i++) {
                Object tag = tags.get(i);
                content += (tag + "|");
            }
            if(content.length() > 0) {
                content = content.substring(0, content.length() - 1);
            }
        }
        return content;
    }

    /**
     * Reverses joinTags: "a|b" gives [a, b], and null or empty input gives an empty list.
     * String.split drops trailing empty strings, so "a|" gives [a].
     */
    public static ArrayList<String> splitTags(String tags) {
        ArrayList<String> tagList = new ArrayList<String>();
        if(!TextUtils.isEmpty(tags)) {
            String[] split = tags.split("\\|");
            if(split != null) {
                for(String tag : split) {
                    tagList.add(tag);
                }
            }
        }
        return tagList;
    }
}
