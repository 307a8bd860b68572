/*
 * Holds a parsed shelf sync reply and builds ComicItem objects from the returned dataset array.
 */
package com.baidu.searchbox.comic.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.searchbox.comic.model.ComicItem;

public class ShelfSyncResponse {
    public List<ComicItem> comics;
    public String errorCode;
    public String syncTip;
    public String timestamp;

    public static List<ComicItem> parseComics(JSONArray jsonArray) {
        int booksSize = jsonArray.length();
        // Returns an empty list for an empty array.
        List<ComicItem> books = new ArrayList();
        for (int i = 0; i < booksSize; i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            // Non-object entries are skipped; each kept object fills its ComicItem through
            // parseJson.
            if (itemJson != null) {
                ComicItem book = new ComicItem();
                book.parseJson(itemJson);
                books.add(book);
            }
        }
        return books;
    }
}
