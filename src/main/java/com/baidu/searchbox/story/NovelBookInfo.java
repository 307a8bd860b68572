/*
 * Extends the reader SDK's book record with novel-specific data (download file, ids and time, raw
 * book type, author, chapter and directory ids, cover, latest chapter, update time, download info,
 * card info) and turns those extra fields into a JSON string and back. The constructors map the
 * raw book type onto the reader's type and parse a saved read position in one of three formats
 * into the inherited position fields. encodeToJson and decodeFromJson use the same key names, so a
 * string written by one can be read by the other; inherited fields are not part of that JSON.
 */
package com.baidu.searchbox.story;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.searchbox.AppConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelBookInfo extends BookInfo implements Serializable{

    /**
     * Always equal to AppConfig.GLOBAL_DEBUG; it only gates stack traces and debug logs in the
     * parse and JSON methods.
     */
    private static final boolean DEBUG = AppConfig.GLOBAL_DEBUG & true;
    private String mFilePath;
    /**
     * The no-arg constructor uses -1 in these numeric fields to mean "unset", and encodeToJson
     * leaves out any value below zero.
     */
    private long mDownloadTime;
    private long mDownloadId;
    private int mBookType;
    //书作者
    private String mAuthor;
    //章节Url
    private String mChapterUrl;
    // 目录页Id
    private String mDirectoryUrl;
    //章节缓存Id
    private String mChapterCacheId;
    //封面URl
    private String mCoverImageUrl;
    //最新章节
    private String mLastChapter;
    //更新时间
    private long mLastUpdateTime;
    //下载信息
    private String mDownloadInfo;
    //卡片信息
    private String cardInfo;

    /**
     * Sets every extension field explicitly, so download id, download time, book type and update
     * time start at -1 and are left out by encodeToJson.
     */
    public NovelBookInfo() {
        mFilePath = null;
        mDownloadTime = -1;
        mDownloadId = -1;
        mBookType = -1;
        mAuthor = null;
        mChapterUrl = null;
        mDirectoryUrl = null;
        mChapterCacheId = null;
        mCoverImageUrl = null;
        mLastChapter = null;
        mLastUpdateTime = -1;
        mDownloadInfo = null;
        cardInfo = null;
    }

    /**
     * Maps the raw book type to the reader type: 3 stays 3, 0 stays 0, and any other value,
     * including 1, 2 or -1, becomes 1. The extension fields are not assigned here, so the numeric
     * ones keep Java's default of 0 rather than -1. As a result, encodeToJson writes download_id,
     * download_time and last_update_time as 0 unless they are set later.
     */
    public NovelBookInfo(String id, String path, int bookType,String position,String version) {
        super(id, path, -1, -1, null, 0, null, null);
        // 书籍类型映射为阅读器类型
        int type = 1;
        if (bookType == 3) {
            type = 3;
        } else if (bookType == 0) {
            type = 0;
        }
        
        parseReadPosition(position);
        
        setType(type);
        setChapterId(version);
        this.mBookType = bookType;
    }
    
    /**
     * Uses the same type mapping and position parsing as the five-argument constructor, but also
     * passes bookVersion to a different superclass constructor.
     */
    public NovelBookInfo(String id, String path, int bookType,String bookVersion,String position,String version) {
        super(id, path, -1, bookVersion, -1, null, 0, null, null);
        // 书籍类型映射为阅读器类型
        int type = 1;
        if (bookType == 3) {
            type = 3;
        } else if (bookType == 0) {
            type = 0;
        }
        parseReadPosition(position);
        setType(type);
        setChapterId(version);
        this.mBookType = bookType;
    }
    
    /**
     * Runs the five-argument constructor first and then fills in the download fields;
     * last_update_time stays 0.
     */
    public NovelBookInfo(String id, String path, int bookType,String position,String version, String filepath, long downloadtime, long downloadid) {
        this(id, path, bookType,position, version);
        mFilePath = filepath;
        mDownloadTime = downloadtime;
        mDownloadId = downloadid;
    }
    
    public NovelBookInfo(String id, String path, int bookType,String position,
            String version, String directoryUrl, String chapterCacheId, String chapterUrl, 
            String authorName,String coverImageUrl, String lastChapter, long lastUpdateTime) {
        this(id, path, bookType,position,version);
        mDirectoryUrl = directoryUrl;
        mChapterCacheId = chapterCacheId;
        mChapterUrl = chapterUrl;
        mAuthor = authorName;
        mCoverImageUrl = coverImageUrl;
        mLastChapter = lastChapter;
        mLastUpdateTime = lastUpdateTime;
    }
    
    public NovelBookInfo(String id, String path, int bookType,String bookVersion,String position,
            String version, String directoryUrl, String chapterCacheId, String chapterUrl, 
            String authorName,String coverImageUrl, String lastChapter, long lastUpdateTime) {
        // Delegates to the bookVersion variant and then fills in the catalogue and display fields;
        // the download id and download time stay 0.
        this(id, path, bookType,bookVersion,position,version);
        mDirectoryUrl = directoryUrl;
        mChapterCacheId = chapterCacheId;
        mChapterUrl = chapterUrl;
        mAuthor = authorName;
        mCoverImageUrl = coverImageUrl;
        mLastChapter = lastChapter;
        mLastUpdateTime = lastUpdateTime;
    }
    
    /**
     * 用BookInfo创建NovelBookInfo，若其为NovelBookInfo则一并复制扩展字段。
     */
    public NovelBookInfo(BookInfo bookInfo) {
        super(bookInfo);
        // When the source is a plain BookInfo or null, nothing is copied here, so the extension
        // strings stay null and the numeric fields stay 0 rather than -1.
        if (bookInfo != null && bookInfo instanceof NovelBookInfo) {
            NovelBookInfo novelBookInfo = (NovelBookInfo) bookInfo;
            mFilePath = novelBookInfo.getFilePath();
            mDownloadTime = novelBookInfo.getDownloadTime();
            mDownloadId = novelBookInfo.getDownloadId();
            mBookType = novelBookInfo.getBookType();
            mAuthor = novelBookInfo.getAuthor();
            mChapterUrl = novelBookInfo.getChapterUrl();
            mDirectoryUrl = novelBookInfo.getDirectoryId();
            mChapterCacheId = novelBookInfo.getChapterCacheId();
            mCoverImageUrl = novelBookInfo.getCoverImageUrl();
            mLastChapter = novelBookInfo.getLastChapter();
            mLastUpdateTime = novelBookInfo.getLastUpdateTime();
            mDownloadInfo = novelBookInfo.getDownloadInfo();
            cardInfo = novelBookInfo.getCardInfo();
        }
    }
    
    public int getBookType() {
        return mBookType;
    }
    /**
     * Stores the raw type and updates the reader type with a wider mapping than the constructors:
     * 0→0, 1 or 2→1, 3→3, and anything else, for example -1 or 5, →2.
     */
    public void setBookType(int booktype) {
        mBookType = booktype;
        if (mBookType == 0) {
            setType(0);
        } else if (mBookType == 1 || mBookType == 2) {
            setType(1);
        } else if (mBookType == 3) {
            setType(3);
        } else {
            setType(2);
        }
    }
    
    /**
     * Accepts three formats and ignores null, empty or unmatched input without throwing.
     * "rps:<index>_<offset>" is handled by parseRpsPosition. Three underscore-separated integers
     * keep the whole string as an old position of kind 1. Four colon-separated parts whose third
     * part is a long keep only that part as kind 0.
     */
    public void parseReadPosition(String position) {
        if (!TextUtils.isEmpty(position)) {
            if (position.startsWith("rps:")) {
                parseRpsPosition(position);
            } else {
                // For example, "12_0_345" splits into three integers, so setOldReadPosition(1,
                // "12_0_345") is called and the colon form is never tried.
                String[] posRecord = position.split("_");
                if (posRecord != null && posRecord.length == 3) {
                    try {
                        // 三段都须为数字
                        Integer.parseInt(posRecord[0]);
                        Integer.parseInt(posRecord[1]);
                        Integer.parseInt(posRecord[2]);
                        setOldReadPosition(1, position);
                        return;
                    } catch (NumberFormatException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                
                // Reached when the underscore form fails, for example with "1_2_x". For
                // "a:b:1024:d" the third part parses, so setOldReadPosition(0, "1024") is called.
                String[] list = position.split(":");
                if (list != null && list.length == 4) {
                    try {
                        Long.parseLong(list[2]);
                        setOldReadPosition(0, list[2]);
                        return;
                    } catch (NumberFormatException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Accepts only "rps:" followed by exactly two underscore-separated parts: "rps:5_1200" sets
     * chapter index 5 and offset "1200". The offset is kept as text and is never checked to be a
     * number.
     */
    private void parseRpsPosition(String position) {
        if (TextUtils.isEmpty(position) ||
                !position.startsWith("rps:")) {
            return ;
        }
        
        String positionStr = position.substring("rps:".length());
        // String.split drops trailing empty parts, so "rps:5_" yields a single part and sets
        // nothing.
        String[] posRecord = positionStr.split("_");
        if (posRecord != null && posRecord.length == 2) {
            int chapterIndex = -1;
            String chapterOffset = null;
            try {
                chapterIndex = Integer.valueOf(posRecord[0]);
                chapterOffset = posRecord[1];
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // A negative or non-numeric index leaves it at -1, so both "rps:-1_30" and "rps:x_30"
            // leave the position untouched.
            if (chapterIndex >= 0 && !TextUtils.isEmpty(chapterOffset)) {
                setChapterIndex(chapterIndex);
                setChapterOffset(chapterOffset);
            }
        }
    }

    public String getCardInfo() {
        return cardInfo;
    }
    
    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }
    
    /**
     * Reads and writes the field named mDirectoryUrl; the JSON key for it is directory_id.
     */
    public String getDirectoryId() {
        return mDirectoryUrl;
    }
    
    public void setDirectoryId(String directoryId) {
        mDirectoryUrl = directoryId;
    }
    
    public String getChapterCacheId(){
        return mChapterCacheId;
    }
    
    public String getChapterUrl() {
        return mChapterUrl;
    }
    public void setChapterUrl(String url) {
        mChapterUrl = url;
    }
    
    public String getAuthor() {
        return mAuthor;
    }
    
    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }
    
    public String getLastChapter() {
        return mLastChapter;
    }
    
    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }
    
    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }
    
    public long getDownloadTime() {
        return mDownloadTime;
    }

    public void setDownloadTime(long mDownloadTime) {
        this.mDownloadTime = mDownloadTime;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public void setDownloadId(long mDownloadId) {
        this.mDownloadId = mDownloadId;
    }
    
    public String getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(String mDownloadInfo) {
        this.mDownloadInfo = mDownloadInfo;
    }
    
    /**
     * NovelBookInfo to JSONObject
     * @return String json String of NovelBookInfo, null if encoding failed
     */
    public String encodeToJson() {
        
        // Stays null if a put throws, so callers receive null instead of a partial JSON string.
        String ret = null;
        JSONObject result = new JSONObject();
        try {
            // 书籍类型
            result.put("book_type", mBookType);
            if (!TextUtils.isEmpty(mFilePath)) {
                result.put("file_path", mFilePath);
            }
            // The check is >= 0, so 0, the default after the non-copy constructors, is still
            // written.
            if (mDownloadId >= 0) {
                result.put("download_id", mDownloadId);
            }
            if (mDownloadTime >= 0) {
                result.put("download_time", mDownloadTime);
            }
            if (!TextUtils.isEmpty(mChapterUrl)) {
                result.put("chapter_url", mChapterUrl);
            }
            if (!TextUtils.isEmpty(mChapterCacheId)) {
                result.put("chapter_cache_id", mChapterCacheId);
            }
            if (!TextUtils.isEmpty(mDirectoryUrl)) {
                result.put("directory_id", mDirectoryUrl);
            }
            if (!TextUtils.isEmpty(mAuthor)) {
                result.put("author", mAuthor);
            }
            if (!TextUtils.isEmpty(mCoverImageUrl)) {
                result.put("cover_image_url", mCoverImageUrl);
            }
            if (!TextUtils.isEmpty(mLastChapter)) {
                result.put("last_chapter", mLastChapter);
            }
            if (!TextUtils.isEmpty(mDownloadInfo)) {
                result.put("download_info", mDownloadInfo);
            }
            if (!TextUtils.isEmpty(cardInfo)) {
                result.put("card_info", cardInfo);
            }
            if (mLastUpdateTime >= 0) {
                result.put("last_update_time", mLastUpdateTime);
            }
            ret = result.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("NovelBookInfo", "json encode failed!", e);
            }
        }
        return ret;
    }
    
    /**
     * json string to NovelBookInfo<br/>
     * 
     * 与 encodeToJson 方法是对应的。
     * 
     * @param jsonStr json String of NovelBookInfo
     */
    public  void  decodeFromJson(String jsonStr) {
        // Only keys present in the JSON are applied, so missing keys, and strings that were empty
        // and therefore skipped on encode, leave the current field values unchanged.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject != null) {
                    if (jsonObject.has("book_type")) {
                        // Goes through setBookType so that the reader type is updated along with
                        // the raw value.
                        setBookType(jsonObject.getInt("book_type"));
                    }
                    if (jsonObject.has("author")) {
                        mAuthor = jsonObject.getString("author");
                    }
                    if (jsonObject.has("chapter_cache_id")) {
                        mChapterCacheId = jsonObject.getString("chapter_cache_id");
                    }
                    if (jsonObject.has("chapter_url")) {
                        mChapterUrl = jsonObject.getString("chapter_url");
                    }
                    if (jsonObject.has("cover_image_url")) {
                        mCoverImageUrl = jsonObject.getString("cover_image_url");
                    }
                    if (jsonObject.has("directory_id")) {
                        mDirectoryUrl = jsonObject.getString("directory_id");
                    }
                    if (jsonObject.has("download_id")) {
                        mDownloadId = jsonObject.getLong("download_id");
                    }
                    if (jsonObject.has("download_time")) {
                        mDownloadTime = jsonObject.getLong("download_time");
                    }
                    if (jsonObject.has("file_path")) {
                        mFilePath = jsonObject.getString("file_path");
                    }
                    if (jsonObject.has("last_chapter")) {
                        mLastChapter = jsonObject.getString("last_chapter");
                    }
                    if (jsonObject.has("last_update_time")) {
                        mLastUpdateTime = jsonObject.getLong("last_update_time");
                    }
                    if (jsonObject.has("download_info")) {
                        mDownloadInfo = jsonObject.getString("download_info");
                    }
                    if (jsonObject.has("card_info")) {
                        cardInfo = jsonObject.getString("card_info");
                    }
                }
            } catch (JSONException e) {
                // A wrong-typed value aborts the rest of the decode, but fields already assigned
                // before that key keep their new values.
                if (DEBUG) {
                    Log.d("NovelBookInfo", "decode json string failed!", e);
                }
            }
        }
    }
    
    @Override
    public String toString() {
        // Appends every extension field after the superclass text; cardInfo is labelled mCardInfo.
        return super.toString() + " NovelBookInfo [mFilePath=" + mFilePath + ", mDownloadTime="
                + mDownloadTime + ", mDownloadId=" + mDownloadId + ", mBookType=" + mBookType
                + ", mAuthor=" + mAuthor + ", mChapterUrl=" + mChapterUrl + ", mDirectoryUrl="
                + mDirectoryUrl + ", mChapterCacheId=" + mChapterCacheId + ", mCoverImageUrl="
                + mCoverImageUrl + ", mLastChapter=" + mLastChapter + ", mLastUpdateTime="
                + mLastUpdateTime + ", mDownloadInfo=" + mDownloadInfo + ", mCardInfo=" + cardInfo +"]";
    }

}
