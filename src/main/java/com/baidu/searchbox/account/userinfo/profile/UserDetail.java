/*
 * Profile fields such as signature, age, gender, birthday, hometown, city, marriage status and
 * level, stored and returned as given. getHoroscope derives a star sign from the birthday string.
 */
package com.baidu.searchbox.account.userinfo.profile;

/**
 * 用户详细信息，如性别，生日，家乡等
 *
 */
public class UserDetail {
    private String mSignature;
    private String hometown;
    private String mCity;
    private int age;
    private int mGender;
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

    /** Sign names, each with the last day of the month on which it still holds. */
    private static final String[] HOROSCOPES = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    private static final int[] HOROSCOPE_LAST_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 21, 21};

    /**
     * The star sign of the birthday ("yyyy-MM-dd"), or null when there is no valid birthday.
     */
    public String getHoroscope() {
        if (birthday == null) {
            return null;
        }
        // Needs exactly three dash-separated parts. Only the month and day parts are parsed, and a
        // non-numeric one makes parseInt throw, which returns null.
        String[] parts = birthday.split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // The day is checked only against 1 to 31, not against the length of the month.
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            // Month m starts with the sign that began in month m-1 and switches after its last day.
            int index = day <= HOROSCOPE_LAST_DAYS[month - 1] ? month - 1 : month % 12;
            return HOROSCOPES[index];
        } catch (NumberFormatException e) {
            return null;
        }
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
