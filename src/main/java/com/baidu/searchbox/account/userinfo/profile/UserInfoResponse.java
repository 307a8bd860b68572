/*
 * Result of a user detail query: the returned UserDetail plus an error code and a message.
 * setErrorCode and setMessage keep their arguments unchanged, and each getter returns what was
 * set.
 */
package com.baidu.searchbox.account.userinfo.profile;

/**
 * 用户详细信息查询返回信息类
 *
 */

public class UserInfoResponse {
    private UserDetail profile;
    private RangeInfo range;
    private int mErrorCode;
    private String message;

    public UserInfoResponse() {
    }

    public UserDetail getProfile() {
        return profile;
    }

    public void setProfile(UserDetail profile) {
        this.profile = profile;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errNo) {
        this.mErrorCode = errNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String mErrMsg) {
        this.message = mErrMsg;
    }

    public RangeInfo getRange() {
        return range;
    }
    
}
