/*
 * Holds a book's chapter list plus catalog-level flags, built from server JSON by parse. parse
 * turns each entry of the items array into a NovelCatalogItem and drops entries that fail to
 * parse. It fills the catalog fields only when that array is non-empty. An empty items array
 * yields a catalog with just the match flag, free flag, status and an empty list. A missing or
 * non-array items key is logged and gives null.
 */
package com.baidu.searchbox.story.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCatalog {
    private List<NovelCatalogItem> items;
    /**
     * False by default; parse sets it from isOptimize being nonzero.
     */
    private boolean stable = false;
    private String offlineUrl;
    /**
     * True by default; parse clears it only when isMatch is explicitly 0.
     */
    private boolean matched = true;
    private String cpSource;
    private String cardData;
    private String coverImage;
    private String cid;
    private String mFree = "1";
    private String mUid = "";
    private long range;
    private int mStatus = 0;

    public boolean isStable() {
        return stable;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }
    
    public void setStatus(int status) {
        this.mStatus = status;
    }
    
    public String getFree() {
        return mFree;
    }
    
    public void setFree(String free) {
        this.mFree = free;
    }

    public List<NovelCatalogItem> getItems() {
        return items;
    }

    public void setItems(List<NovelCatalogItem> items) {
        this.items = items;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    public void setOfflineUrl(String offlineUrl) {
        this.offlineUrl = offlineUrl;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public static ChapterCatalog parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChapterCatalog chapterCatalog = null;
        JSONArray array;
        try {
            // getJSONArray never returns null; it throws JSONException when items is absent or not
            // an array, and the catch then leaves the result null. One of the two branches below
            // therefore always runs when this call succeeds.
            array = json.getJSONArray("items");
            if (array != null && array.length() > 0) {
                int length = array.length();
                List<NovelCatalogItem> items = new ArrayList<NovelCatalogItem>();
                for (int i = 0; i < length; i++) {
                    JSONObject catalogItemJson = array.optJSONObject(i);
                    // NovelCatalogItem.parse returns null for entries that lack ctsrc or title,
                    // and optJSONObject gives null for non-object entries, so both kinds are
                    // skipped. For example, 5 entries with one missing title produce 4 items.
                    NovelCatalogItem item = NovelCatalogItem.parse(catalogItemJson);
                    if (item != null) {
                        items.add(item);
                    }
                }
                chapterCatalog = new ChapterCatalog();
                chapterCatalog.setItems(items);
                // A missing isOptimize reads as 0, so stable stays false; any nonzero value, for
                // example 2, sets it true.
                chapterCatalog.setStable(json.optInt("isOptimize") != 0);
                chapterCatalog.setOfflineUrl(json.optString("offlineurl"));
                chapterCatalog.setCpSource(json.optString("cpsrc"));
                chapterCatalog.setCardData(json.optString("cardData"));
                chapterCatalog.setCoverImage(json.optString("coverImage"));
                // isMatch defaults to 1, so only an explicit 0 marks the catalog unmatched.
                chapterCatalog.setMatched(json.optInt("isMatch", 1) == 0 ? false : true);
                chapterCatalog.setCid(json.optString("cid"));
                // A missing range reads as 0.
                chapterCatalog.setRange(json.optInt("range", 0));
            } else if (array != null && array.length() == 0) {
                chapterCatalog = new ChapterCatalog();
                chapterCatalog.setMatched(json.optInt("isMatch", 1) == 0 ? false : true);
                chapterCatalog.setItems(new ArrayList<NovelCatalogItem>());
            }
            // Runs for both branches: free defaults to "1" and status_code to 0.
            if (chapterCatalog != null) {
                chapterCatalog.setFree(json.optString("free", "1"));
                chapterCatalog.setStatus(json.optInt("status_code", 0));
            }
        } catch (JSONException e) {
            // getJSONArray is the only call here that can throw, so a logged error always means
            // null is returned.
            e.printStackTrace();
        }

        return chapterCatalog;
    }
    
    public void setRange(int range) {
        this.range = range;
    }
    
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getCpSource() {
        return cpSource;
    }

    public void setCpSource(String cpSource) {
        this.cpSource = cpSource;
    }
    
    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
