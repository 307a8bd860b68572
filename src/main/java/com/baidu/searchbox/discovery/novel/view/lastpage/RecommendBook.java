/*
 * One recommended book parsed from an entry of the rec list.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"gid":"","bookname":"","imageurl":"","authorname":"","category":"","status":"","recommendwords":"","url":""},
 */
class RecommendBook extends ParsedModel {
    private String mGid;
    private String mBookName;

    private String mUrl;
    private String mImageUrl;
    private String mCategory;
    private String mAuthorName;

    private String mStatus;// 状态
    private String mRecommendWords;// 推荐语

    public String getBookName() {
        return mBookName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getRecommendWords() {
        return mRecommendWords;
    }

    public boolean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            mValid = false;
        } else {
            try {
                // gid, bookname and url are required: getString throws when any is absent, and the
                // book is marked invalid.
                mGid = jsonObject.getString("gid");
                mBookName = jsonObject.getString("bookname");
                mUrl = jsonObject.getString("url");
                // Optional fields become empty strings when missing, so the getters return empty
                // text rather than null for them after a successful parse.
                mImageUrl = jsonObject.optString("imageurl");
                mCategory = jsonObject.optString("category");
                mAuthorName = jsonObject.optString("authorname");
                mStatus = jsonObject.optString("status");
                mRecommendWords = jsonObject.optString("recommendwords");

                // A present but empty bookname is also rejected. RecommendList then drops such a
                // book.
                if(TextUtils.isEmpty(mBookName)) {
                	mValid=false;
                } else {
                	mValid = true;
                	return mValid;
				}
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return false;
    }
}
