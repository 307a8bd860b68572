package com.baidu.searchbox.account.userinfo.profile;

/**
 * 用户详细信息，如性别，生日，家乡等
 *
 */
public class UserDetail {
    /**
     * The string fields stay null and the int fields stay 0 when a value was never set.
     */
    private String mSignature;
    private String hometown;
    private String mCity;
    private int age;
    /**
     * The gender editor shows 0 as female and 1 as male. Any other value shows neither option as
     * selected.
     */
    private int mGender;
    /**
     * The birthday editor writes this as "yyyy-MM-dd" with zero-padded month and day.
     */
    private String birthday;
    private int marriageStatus;
    private int mLevel;

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public int getMarriageStatus() {
        return marriageStatus;
    }

    public void setMarriageStatus(int marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }
}
