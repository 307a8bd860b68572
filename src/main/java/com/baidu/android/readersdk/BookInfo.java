/*
 * Holds a reading position for a document: id, name, reading type, chapter index and offset,
 * progress percentage, chapter id and name, a go-to-last flag, a free flag and a client-owned
 * extra-info string. Callers fill it through constructors or setters. getJSONObject serializes it
 * by laying the valid fields over the extra-info JSON. parseJSONString rebuilds an instance from
 * such a string and keeps the whole string as the new extra info. Numeric defaults of -1 mark
 * unset values, so serialization can skip them.
 */
package com.baidu.android.readersdk;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读位置信息：
 * 1、打开文档时，该对象可作为输入参数，用于确定上次阅读的位置；
 * 2、关闭文档时，该对象可作为输出数据返回。
 *
 */
public class BookInfo implements Serializable {

    private static final boolean DEBUG = false;

    private static final String TAG = "BookInfo";

    /** 下面对应的常量：都是从JSON格式的mExtraInfo中取出的 */

    /** 文档ID */
    public static final String JSON_PARAM_ID = "id";

    /** 文档名称 */
    public static final String JSON_PARAM_DISPLAY_NAME = "display_name";

    /** 按章节取值时，章节索引 */
    public static final String JSON_PARAM_CHAPTER_INDEX = "chapter_index";

    /** 文档位置OFFSET */
    public static final String JSON_PARAM_CHAPTER_OFFSET = "chapter_offset";

    /** 进度百分比值 */
    public static final String JSON_PARAM_PERCENTAGE = "percentage";

    /** 章节ID */
    public static final String JSON_PARAM_CHAPTER_ID = "chapter_id";

    /** 当前的章节名字 */
    public static final String JSON_PARAM_CURRENT_CHAPTER_NAME = "current_chapter_name";

    /** 阅读类型 */
    public static final String JSON_PARAM_TYPE = "type";

    /** 下面的值，用于内部构建JSON格式的mExtraInfo */

    /** 跳转到最后一章和最后一页 */
    public static final String JSON_PARAM_GOTO_LAST = "goto_last";

    /** 是否为收费书籍 */
    public static final String JSON_PARAM_FREE = "free";

    /** 书籍免费 */
    public static final String BOOK_FREE = "1";

    /** 书籍收费 */
    public static final String BOOK_CHARGE = "0";

    /**
     * Goto last chapter and last page
     */
    public static final int JSON_PARAM_GOTO_LAST_TRUE = 1;

    /**
     * Written under the go-to-last key when mGotoLast is false. parseJSONString treats any value
     * other than 1 as false, so a stored 2 reads back as false.
     */
    public static final int JSON_PARAM_GOTO_LAST_FALSE = 0;

    /**
     * 带有扩展名的，由Client自己保存和使用
     */
    public static final String JSON_PARAM_EXTRA_INFO = "extra_info";

    private static final long serialVersionUID = 4774777686047565489L;

    /**
     * Together with PROGRESS_MAX, gives the inclusive range of percentages that getJSONObject will
     * write. The field's default of -1 lies outside it, so an unset progress is left out.
     */
    private static final float PROGRESS_MIN = 0.0f;

    private static final float PROGRESS_MAX = 100.0f;

    /**
     * 普通本地阅读，PDF、TXT
     */
    public static final int TYPE_PLAIN_LOCAL = 0;

    /**
     * 在线阅读，按照组织好的章节加载
     */
    public static final int TYPE_ORGANIZED_ONLINE = 1;

    /**
     * 本地阅读，按照组织好的章节加载
     */
    public static final int TYPE_ORGANIZED_LOCAL = 2;

    /**
     * 本地缓存串联在线
     */
    public static final int TYPE_ORGANIZED_MIXTURE = 3;

    /**
     * 用于旧式的，根据当前文档ID，在SDK内部记录的章节旧的阅读位置
     */
    public static final int OLD_POSITION_TYPE_TOTAL_CHARACTER_OFFSET = 0;

    /**
     * Values meant for setOldReadPosition; the class stores whatever int is passed without
     * checking it against these constants.
     */
    public static final int OLD_POSITION_TYPE_PARAGRAPH_CHARACTER_OFFSET = 1;

    public static final int OLD_POSITION_TYPE_CHAPTER_CHARACTER_OFFSET = 2;

    public static final int OLD_POSITION_TYPE_UNKNOWN = -1;

    /**
     * 普通PAY模式
     */
    public static final int READ_MODE_PAY = 0;

    /**
     * 全本免费模式
     */
    public static final int READ_MODE_FREE = 1;

    /**
     *普通书籍的PAY模式，用半本免费半本收费的方式
     */
    public static final int READ_MODE_AUTO = 2;
    /**
     * Leaves every field at its declared default: -1 for type, chapter index, percentage and old
     * position type, null for strings, READ_MODE_AUTO for the read mode and BOOK_FREE for the free
     * flag.
     */
    public BookInfo() {
    }

    /**
     * Copies through the getters, and a null source gives an all-default object. mReadMode,
     * mCurrentChapterType and mOldReadPositionType are not copied, so the copy keeps their
     * defaults even though mOldReadPosition is copied.
     */
    public BookInfo(BookInfo bookInfo) {
        if(bookInfo != null){
            this.mId = bookInfo.getId();
            this.mDisplayName = bookInfo.getDisplayName();
            this.mType = bookInfo.getType();
            this.mChapterIndex = bookInfo.getChapterIndex();
            this.mChapterOffset = bookInfo.getChapterOffset();
            this.mPercentage = bookInfo.getPercentage();
            this.mChapterId = bookInfo.getChapterId();
            this.mCurrentChapterName = bookInfo.getCurrentChapterName();
            this.mGotoLast = bookInfo.getGotoLast();
            this.mExtraInfo = bookInfo.getExtraInfo();
            this.mOldReadPosition = bookInfo.getOldReadPosition();
            this.mFree = bookInfo.getFree();
        }
    }

    /**
     * 打开文档时，用该函数构造一个BookInfo对象
     *
     * @param bookId          文档ID
     * @param bookDisplayName 文档名称
     * @param bookType        文档的类型，如TYPE_PLAIN_LOCAL等
     * @param chapterIndex    章节号
     * @param chapterOffset   阅读位置OFFSET
     * @param percentage      当前百分比
     * @param chapterId       章节ID
     * @param extraInfo       任意字符串，客户端自行处理
     */
    public BookInfo(String bookId, String bookDisplayName, int bookType,
                    int chapterIndex, String chapterOffset, float percentage, String chapterId,
                    String extraInfo) {

        // mFree is not assigned here, so this constructor leaves the free flag at BOOK_FREE.
        // Chapter name, go-to-last and old position are reset to their defaults explicitly.
        mId = bookId;
        mDisplayName = bookDisplayName;
        mType = bookType;
        mChapterIndex = chapterIndex;
        mChapterOffset = chapterOffset;
        mPercentage = percentage;
        mChapterId = chapterId;
        mCurrentChapterName = null;
        mGotoLast = false;
        mExtraInfo = extraInfo;
        mOldReadPosition = null;
    }

    /**
     * 打开文档时，用该函数构造一个BookInfo对象
     *
     * @param bookId          文档ID
     * @param bookDisplayName 文档名称
     * @param bookType        文档的类型，如TYPE_PLAIN_LOCAL等
     * @param bookFree        书籍是否免费
     * @param chapterIndex    章节号
     * @param chapterOffset   阅读位置OFFSET
     * @param percentage      当前百分比
     * @param chapterId       章节ID
     * @param extraInfo       任意字符串，客户端自行处理
     */
    public BookInfo(String bookId, String bookDisplayName, int bookType,
                    String bookFree,
                    int chapterIndex, String chapterOffset, float percentage, String chapterId,
                    String extraInfo) {

        mId = bookId;
        mDisplayName = bookDisplayName;
        mType = bookType;
        // The only constructor that sets the free flag. Any string is stored as given, though
        // BOOK_FREE and BOOK_CHARGE are the values the class defines.
        mFree = bookFree;
        mChapterIndex = chapterIndex;
        mChapterOffset = chapterOffset;
        mPercentage = percentage;
        mChapterId = chapterId;
        mCurrentChapterName = null;
        mGotoLast = false;
        mExtraInfo = extraInfo;
        mOldReadPosition = null;
    }

    /**
     * 判断是否是免费书籍
     * @return 是否免费
     */
    public String getFree() {return mFree;}

    /**
     * 设置书籍是否免费
     * @param free 是否免费
     */
    public void setFree(String free) { mFree = free; }

    /**
     * @return 文档ID
     */
    public String getId() {
        return mId;
    }

    /**
     * @param id 文档ID
     */
    public void setId(String id) {
        mId = id;
    }

    /**
     * @return 文档名称
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * @param displayName 文档名称
     */
    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * @return 文档类型
     */
    public int getType() {
        return mType;
    }

    /**
     * @param type 文档类型
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * @return 阅读模式
     */
    public int getReadMode() {
        // Starts as READ_MODE_AUTO. getJSONObject does not write it and parseJSONString does not
        // read it, so it does not survive a JSON round trip.
        return mReadMode;
    }

    /**
     * @param readMode 阅读模式
     */
    public void setReadMode(int readMode) {
        mReadMode = readMode;
    }

    /**
     * @return 章节索引
     */
    public int getChapterIndex() {
        return mChapterIndex;
    }

    /**
     * @param index 章节索引
     */
    public void setChapterIndex(int index) {
        mChapterIndex = index;
    }

    /**
     * @return 阅读位置OFFSET
     */
    public String getChapterOffset() {
        return mChapterOffset;
    }

    /**
     * @param chapterOffset 阅读位置OFFSET
     */
    public void setChapterOffset(String chapterOffset) {
        mChapterOffset = chapterOffset;
    }

    /**
     * @return 当前百分比值
     */
    public float getPercentage() {
        return mPercentage;
    }

    /**
     * @param percentage 当前百分比值
     */
    public void setPercentage(float percentage) {
        mPercentage = percentage;
    }

    /**
     * @return 章节id
     */
    public String getChapterId() {
        return mChapterId;
    }

    /**
     * @param chapterId 章节id
     */
    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    /**
     * 阅读时记录的当前章节名称
     *
     * @return 当前的章节名字
     */
    public String getCurrentChapterName() {
        return mCurrentChapterName;
    }

    /**
     * 阅读时记录的当前章节名字
     *
     * @param name 当前的章节名字
     */
    public void setCurrentChapterName(String name) {
        mCurrentChapterName = name;
    }

    /**
     * getExtraInfo 带有扩展名的，由Client自己保存和使用
     *
     * @return JSON格式的字符串
     */
    public String getExtraInfo() {
        // Holds the raw JSON supplied by the client or, after parseJSONString, the whole parsed
        // string. getJSONObject uses it as the base object.
        return mExtraInfo;
    }

    /**
     * setExtraInfo 扩展数据（可扩展数据）
     *
     * @param extraInfo JSON格式的字符串
     * @hide
     */
    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    /**
     * 如果该值为真，则默认打开上次读的章节和页面
     *
     * @return true表示按照上次位置打开，false不按照上次位置打开
     */
    public boolean getGotoLast() {
        return mGotoLast;
    }

    /**
     * 如果该值为真，则默认打开上次读的章节和页面
     *
     * @param gotoLast true表示按照上次位置打开，false不按照上次位置打开
     */
    public void setGotoLast(boolean gotoLast) {
        mGotoLast = gotoLast;
    }

    /**
     * 用于旧式的，根据文档ID，在SDK内部记录的章节旧的阅读位置
     *
     * @param positionType OLD_POSITION_TYPE_TOTAL_CHARACTER_OFFSET等
     * @param position     旧的阅读位置
     * @hide
     */
    public void setOldReadPosition(int positionType, String position) {
        // Type and position are set as a pair, and neither appears in the JSON built by
        // getJSONObject.
        mOldReadPositionType = positionType;
        mOldReadPosition = position;
    }

    /**
     * 用于旧式的，根据文档ID，在SDK内部记录的章节旧的阅读位置
     *
     * @return 旧的阅读位置
     * @hide
     */
    public String getOldReadPosition() {
        return mOldReadPosition;
    }

    /**
     * @return 当前章节的类型
     */
    public int getCurrentChapterType() {
        // Defaults to 0 and is not part of the JSON form.
        return mCurrentChapterType;
    }

    /**
     * 设置当前章节的类型
     *
     * @param type 当前章节的类型
     */
    public void setCurrentChapterType(int type) {
        mCurrentChapterType = type;
    }

    /**
     * 用于旧式的，根据文档ID，在SDK内部记录的章节旧的阅读位置
     *
     * @return OLD_POSITION_TYPE_TOTAL_CHARACTER_OFFSET等
     * @hide
     */
    public int getOldReadPositionType() {
        return mOldReadPositionType;
    }

    public JSONObject getJSONObject() {
        JSONObject jsonObject = null;

        // An empty or unparsable extra-info string falls back to a fresh object, so the result is
        // never null. Valid extra info supplies the base, and the keys set below overwrite any it
        // already holds.
        if (TextUtils.isEmpty(mExtraInfo)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(mExtraInfo);
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }
        }

        if (jsonObject != null) {
            try {
                if (!TextUtils.isEmpty(mId)) {
                    jsonObject.put(JSON_PARAM_ID, mId);
                }

                if (!TextUtils.isEmpty(mDisplayName)) {
                    jsonObject.put(JSON_PARAM_DISPLAY_NAME, mDisplayName);
                }

                // Only the four known reading types are written. The default -1 or any other value
                // is left out, and a type key already present in extra info stays as it was.
                if (mType == TYPE_PLAIN_LOCAL || mType == TYPE_ORGANIZED_ONLINE
                        || mType == TYPE_ORGANIZED_LOCAL || mType == TYPE_ORGANIZED_MIXTURE) {
                    jsonObject.put(JSON_PARAM_TYPE, mType);
                }

                // A negative index, including the default -1, is left out; index 0 is written as
                // chapter_index 0.
                if (mChapterIndex >= 0) {
                    jsonObject.put(JSON_PARAM_CHAPTER_INDEX, mChapterIndex);
                }

                if (!TextUtils.isEmpty(mChapterOffset)) {
                    jsonObject.put(JSON_PARAM_CHAPTER_OFFSET, mChapterOffset);
                }

                // Written only within 0 to 100 inclusive: 42.5 is written, while -1 (unset) or 150
                // is skipped and any percentage already in extra info is kept.
                float progress = mPercentage;
                if (progress >= PROGRESS_MIN && progress <= PROGRESS_MAX) {
                    jsonObject.put(JSON_PARAM_PERCENTAGE, progress);
                }

                if (!TextUtils.isEmpty(mChapterId)) {
                    jsonObject.put(JSON_PARAM_CHAPTER_ID, mChapterId);
                }

                if (!TextUtils.isEmpty(mCurrentChapterName)) {
                    jsonObject.put(JSON_PARAM_CURRENT_CHAPTER_NAME, mCurrentChapterName);
                }

                // The go-to-last key is written in every case, as 1 or 0, so it always overrides
                // what extra info held.
                if (mGotoLast) {
                    jsonObject.put(JSON_PARAM_GOTO_LAST, JSON_PARAM_GOTO_LAST_TRUE);
                } else {
                    jsonObject.put(JSON_PARAM_GOTO_LAST, JSON_PARAM_GOTO_LAST_FALSE);
                }
            } catch (JSONException e) {
            }
        }

        // The free flag and read mode are not written. parseJSONString therefore reads free back
        // only if the extra info already had a free key, and otherwise falls back to BOOK_FREE.
        return jsonObject;
    }

    /**
     * Returns null for an empty string, malformed JSON, a missing id or type key, a type that
     * cannot be read as an int, an empty id, or a type outside the four reading types. Missing
     * chapter index and percentage become -1, gotoLast becomes false and free becomes BOOK_FREE.
     * The full input string is stored as extra info, so a later getJSONObject starts from every
     * key of the input.
     */
    public static BookInfo parseJSONString(String jsonString) {
        BookInfo bookInfo = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String id = jsonObject.getString(JSON_PARAM_ID);
                // optString gives an empty string rather than null for a missing key. Display
                // name, chapter offset, chapter id and chapter name are therefore non-null after
                // parsing.
                String displayName = jsonObject.optString(JSON_PARAM_DISPLAY_NAME);
                int type = jsonObject.getInt(JSON_PARAM_TYPE);

                int chapterIndex = jsonObject.optInt(JSON_PARAM_CHAPTER_INDEX, -1);

                String chapterOffset = jsonObject.optString(JSON_PARAM_CHAPTER_OFFSET);
                // The -1.0 fallback matches the unset default, so a missing percentage is still
                // left out on the next getJSONObject.
                float percentage = (float) jsonObject.optDouble(
                        JSON_PARAM_PERCENTAGE, -1.0);
                String chapterId = jsonObject.optString(JSON_PARAM_CHAPTER_ID);
                String currentChapterName = jsonObject
                        .optString(JSON_PARAM_CURRENT_CHAPTER_NAME);

                // Only the value 1 turns gotoLast on; a missing key or any other number gives
                // false.
                int gotoLast = jsonObject.optInt(JSON_PARAM_GOTO_LAST,
                        JSON_PARAM_GOTO_LAST_FALSE);

                String bookFree = jsonObject.optString(JSON_PARAM_FREE, BOOK_FREE);

                if (!TextUtils.isEmpty(id)) {
                    if (type == TYPE_PLAIN_LOCAL || type == TYPE_ORGANIZED_ONLINE
                            || type == TYPE_ORGANIZED_LOCAL || type == TYPE_ORGANIZED_MIXTURE) {
                        bookInfo = new BookInfo();
                        bookInfo.setId(id);
                        bookInfo.setDisplayName(displayName);
                        bookInfo.setType(type);
                        bookInfo.setChapterIndex(chapterIndex);
                        bookInfo.setChapterOffset(chapterOffset);
                        bookInfo.setPercentage(percentage);
                        bookInfo.setChapterId(chapterId);
                        bookInfo.setCurrentChapterName(currentChapterName);
                        bookInfo.setGotoLast(gotoLast == JSON_PARAM_GOTO_LAST_TRUE);
                        bookInfo.setExtraInfo(jsonString);
                        bookInfo.setFree(bookFree);
                    }
                }
            } catch (JSONException e) {
                // Any JSON failure, even one raised after some keys were read, discards the partly
                // read values and yields null.
                bookInfo = null;
            }
        }

        return bookInfo;
    }

    /**
     * getJSONObject writes the id only when it is non-empty, and parseJSONString rejects JSON
     * without a non-empty id.
     */
    private String mId = null;

    private String mDisplayName = null;

    /**
     * -1 lies outside the four reading types, so an object whose type was never set writes no type
     * key. parseJSONString then cannot rebuild it from its own JSON unless extra info held a type.
     */
    private int mType = -1;

    private int mChapterIndex = -1;

    private String mChapterOffset = null;

    private float mPercentage = -1.0f;

    private String mChapterId = null;

    private String mCurrentChapterName = null;

    private boolean mGotoLast = false;

    private String mExtraInfo = null;

    private String mOldReadPosition = null;

    /**
     * -1 equals OLD_POSITION_TYPE_UNKNOWN until setOldReadPosition runs.
     */
    private int mOldReadPositionType = -1;

    private int mCurrentChapterType = 0;

    private int mReadMode = READ_MODE_AUTO;

    /**
     * Defaults to BOOK_FREE, the same fallback parseJSONString uses for a missing free key.
     */
    private String mFree = BOOK_FREE;

}
