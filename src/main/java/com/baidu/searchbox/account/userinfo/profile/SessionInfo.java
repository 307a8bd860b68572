/*
 * Holds a token string and its expiry time. setToken stores its argument as the token, and an
 * expiry that was never set reads as 0.
 */
package com.baidu.searchbox.account.userinfo.profile;

/**
 * Session值类
 *
 */
public class SessionInfo {
    private String token;
    private long expireTime; //token过期时间

    public SessionInfo() {

    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String session) {
        this.token = session;
    }
}
