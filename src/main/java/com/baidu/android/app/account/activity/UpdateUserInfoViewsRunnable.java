/*
 * Copies the activity's stored age, horoscope and gender strings into their text views each time
 * it runs, without computing them.
 */
package com.baidu.android.app.account.activity;

class UpdateUserInfoViewsRunnable implements Runnable {
    final UserInfoSettingActivity activity;

    UpdateUserInfoViewsRunnable(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ageText.setText(this.activity.mAgeText);
        this.activity.horoscopeText.setText(this.activity.mHoroscopeText);
        this.activity.genderTextView.setText(this.activity.genderText);
    }
}
