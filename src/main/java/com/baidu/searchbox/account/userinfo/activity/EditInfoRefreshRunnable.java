/*
 * Copies the edit activity's cached age, horoscope, birthday and city strings into their text
 * views. Any that are null or empty show the shared "choose" string instead, and the signature is
 * set as is.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;

import com.baidu.searchbox.R;

class EditInfoRefreshRunnable implements Runnable {
    final AccountUserInfoEditActivity activity;

    EditInfoRefreshRunnable(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String noSettingText = activity.getResources().getString(R.string.user_info_setting_choose_text);
        if (TextUtils.isEmpty(activity.mAgeText)) {
            activity.ageView.setText(noSettingText);
        } else {
            activity.ageView.setText(activity.mAgeText);
        }

        if (TextUtils.isEmpty(activity.mHoroscopeText)) {
            activity.horoscopeView.setText(noSettingText);
        } else {
            activity.horoscopeView.setText(activity.mHoroscopeText);
        }

        // The birthday display text is written to the view held in the genderView field.
        if (TextUtils.isEmpty(activity.birthdayDisplay)) {
            activity.genderView.setText(noSettingText);
        } else {
            activity.genderView.setText(activity.birthdayDisplay);
        }

        if (TextUtils.isEmpty(activity.mCityText)) {
            activity.cityView.setText(noSettingText);
        } else {
            activity.cityView.setText(activity.mCityText);
        }

        // Signature has no fallback text, so an empty or null value leaves the view blank.
        activity.signatureView.setText(activity.mSignatureText);
    }
}
