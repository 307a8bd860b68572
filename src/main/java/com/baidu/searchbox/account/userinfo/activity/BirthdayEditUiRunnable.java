/*
 * Writes two precomputed strings into the activity in one run: firstText always goes to the age
 * view and secondText to the horoscope view.
 */
package com.baidu.searchbox.account.userinfo.activity;

class BirthdayEditUiRunnable implements Runnable {
    final AccountBirthdayEditActivity activity;
    final String firstText;
    final String secondText;

    BirthdayEditUiRunnable(AccountBirthdayEditActivity activity, String firstText, String secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void run() {
        activity.ageText.setText(firstText);
        activity.horoscopeText.setText(secondText);
    }
}
