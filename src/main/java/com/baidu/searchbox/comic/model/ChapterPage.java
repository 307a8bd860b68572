/*
 * Holds one comic chapter's reading position and converts it to and from a JSON object whose keys
 * differ from the field names, for example "ctsrc" for url and "cid" for id.
 */
package com.baidu.searchbox.comic.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterPage {
    public String id;
    public String chapterId;
    public String title;
    public String index;
    public String url;
    public String curPic;
    public String picSum;

    public ChapterPage(String id, String chapterId, String title, String index,
                       String url, String curPic, String picSum) {
        this.id = id;
        this.chapterId = chapterId;
        this.title = title;
        this.index = index;
        this.url = url;
        this.curPic = curPic;
        this.picSum = picSum;
    }

    /**
     * Malformed JSON is logged and leaves every field null. Missing keys become empty strings
     * through optString, except picSum, which stays null when "pic_sum" is absent or empty.
     */
    public ChapterPage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.id = jsonObject.optString("cid");
            this.chapterId = jsonObject.optString("cp_chapter_id");
            this.title = jsonObject.optString("title");
            this.index = jsonObject.optString("index");
            this.url = jsonObject.optString("ctsrc");
            this.curPic = jsonObject.optString("cur_pic");
            String memCurPic = jsonObject.optString("pic_sum");
            if(!TextUtils.isEmpty(memCurPic)) {
                this.picSum = memCurPic;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises curPic as a side effect: an empty value becomes "0", and "007" is rewritten to
     * "7" through Long.parseLong before it is written.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("cid", id);
            json.put("cp_chapter_id", chapterId);
            json.put("title", title);
            json.put("index", index);
            json.put("ctsrc", url);
            // When picSum is null the "pic_sum" key is left out, because putting a null value in a
            // JSONObject removes the key.
            json.put("pic_sum", picSum);
            if(TextUtils.isEmpty(curPic)) {
                curPic = "0";
            }
            curPic = String.valueOf(Long.parseLong(curPic));
            json.put("cur_pic", curPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
