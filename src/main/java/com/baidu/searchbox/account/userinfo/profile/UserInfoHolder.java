/*
 * Carries a UserDetail, a RangeInfo, a status code and a total together. Each field is stored and
 * returned as set, and the ints read 0 until set.
 */
package com.baidu.searchbox.account.userinfo.profile;

/**
 * 用户数据容器
 *
 */

public class UserInfoHolder {

    private UserDetail profile;
    private RangeInfo range;
    private int status;
    private int total;

    public UserDetail getProfile() {
        return profile;
    }

    public void setProfile(UserDetail profile) {
        this.profile = profile;
    }

    public RangeInfo getRange() {
        return range;
    }

    public void setRange(RangeInfo range) {
        this.range = range;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
