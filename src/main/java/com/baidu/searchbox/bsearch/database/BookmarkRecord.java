package com.baidu.searchbox.bsearch.database;

import android.database.Cursor;
import android.net.Uri;

import com.baidu.searchbox.bsearch.PinYinConverter;
import com.baidu.searchbox.bsearch.SearchTextFormatter;

public class BookmarkRecord extends BaseData {
    public static SearchTextFormatter sFormatter = new SearchTextFormatter();
    public static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    public static final String[] BOOKMARK_PROJECTION = new String[]{"_id", "url", "visits", "date", "bookmark", "title", "favicon", "thumbnail", "touch_icon", "user_entered"};
    public int mId = 0;
    public int mOriginalId = 0;
    public int mHashCode = 0;
    public String mTitle = "";
    public String mPinYin = "";
    public String mSimplePinYin = "";
    public String mSimpleUrl = "";
    public String mFullUrl = "";

    /**
     * Reads the bookmark at the cursor position; any position of 0 or less reads the first row.
     * Column indexes follow BOOKMARK_PROJECTION: 0 is _id, 1 is url, 4 is bookmark and 5 is title.
     */
    public BookmarkRecord(Cursor cursor, int position) {
        if (position <= 0) {
            cursor.moveToFirst();
        } else {
            cursor.moveToPosition(position);
        }
        this.mOriginalId = readOriginalId(cursor);
        this.mHashCode = computeHashCode(cursor);
        this.mTitle = cursor.getString(5);
        this.mFullUrl = cursor.getString(1);
        if (this.mFullUrl != null && this.mFullUrl.length() > 0) {
            // keep an "http://" or "https://" prefix and the host part of the url
            String[] split = this.mFullUrl.split("/");
            for (int i = 0; i < split.length; i++) {
                split[i] = split[i].trim();
                if (split[i].equalsIgnoreCase("http:") || split[i].equalsIgnoreCase("https:")) {
                    this.mSimpleUrl = split[i];
                    this.mSimpleUrl += "//";
                } else if (split[i].length() > 0) {
                    this.mSimpleUrl += split[i];
                    break;
                }
            }
        }
        this.mSimpleUrl = sFormatter.format(this.mSimpleUrl);
        // Pinyin is taken from the raw title, before the title is formatted.
        String[] pinYin = PinYinConverter.toPinYins(this.mTitle);
        this.mPinYin = pinYin[0];
        this.mSimplePinYin = pinYin[1];
        this.mTitle = sFormatter.format(this.mTitle);
    }

    /**
     * Only the original id and url feed the hash. A change to the title alone leaves the hash
     * equal, so syncBookmarks does not update that row.
     */
    static int computeHashCode(Cursor cursor) {
        return (readOriginalId(cursor) + "_" + cursor.getString(1)).hashCode();
    }

    // combines the bookmark flag and the row id into one id
    static int readOriginalId(Cursor cursor) {
        // Example: bookmark 1 and _id 42 give 10000042.
        return (cursor.getInt(4) * 10000000) + cursor.getInt(0);
    }
}
