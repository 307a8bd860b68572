/*
 * Holds one comment parsed from JSON for CommentViewBinder. The comment type is set separately
 * through setCommentType.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CommentData extends ParsedModel{
    private String mUserName;
    private String mUserIcon;
    private String mContent;
    private String mCreateTime;
    private String mUpNum;
    private String mReplyNum;
    private String mCommand;
    /**
     * CommentViewBinder treats the value "1" as a Tieba command, which shows reply counts and
     * makes the row clickable.
     */
    public String mCommentType = "0";//0表示无贴吧跳转, 默认值

    public boolean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            mValid = false;
        } else {
            try {
                // Only uname and content are required: getString throws when either is absent,
                // which marks the comment invalid. The other fields use optString and become empty
                // strings when missing.
                mUserName = jsonObject.getString("uname");
                mContent = jsonObject.getString("content");
                mUserIcon = jsonObject.optString("usericon");
                mCreateTime = jsonObject.optString("createtime");
                mUpNum = jsonObject.optString("upnum");
                mReplyNum = jsonObject.optString("replynum");
                mCommand = jsonObject.optString("command");

                //如果非数字，说明有问题，直接置0
                if (!TextUtils.isEmpty(mUpNum) && !TextUtils.isDigitsOnly(mUpNum)) {
                    mUpNum = "0";
                }
                //如果非数字，说明有问题，直接置0
                if (!TextUtils.isEmpty(mReplyNum) && !TextUtils.isDigitsOnly(mReplyNum)) {
                    mReplyNum = "0";
                }
                mValid = true;
                return mValid;
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return false;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getContent() {
        return mContent;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getUpNum() {
        return mUpNum;
    }

    public String getReplyNum() {
        return mReplyNum;
    }

    public String getCommand() {
        return mCommand;
    }

    public String getCommentType() {
        return mCommentType;
    }

    public void setCommentType(String commentType) {
        this.mCommentType = commentType;
    }
}
