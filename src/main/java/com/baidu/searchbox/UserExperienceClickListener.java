/*
 * Toggles the user experience plan setting on click. It reads the stored flag, which defaults to
 * true, shows the opposite checkbox image on the activity's joinView, and stores the inverted
 * value. MoPlusManager.getInstance is called on both branches.
 */
package com.baidu.searchbox;

import android.view.View;

import com.baidu.searchbox.moplus.MoPlusManager;

class UserExperienceClickListener implements View.OnClickListener {

    final UserExperienceActivity activity;

    UserExperienceClickListener(UserExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The true default means a user who never changed the setting counts as joined, so their
        // first click opts them out.
        final boolean isJoinPlan = BasePreferenceActivity.getBooleanSetting(activity.getApplicationContext(),
                "join_user_experience_plan", true);
        
        if (!isJoinPlan) {
            activity.joinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_open, 0, 0, 0);
            MoPlusManager.getInstance(activity.getApplicationContext());
        } else {
            activity.joinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_close, 0, 0, 0);
            MoPlusManager.getInstance(activity.getApplicationContext());
        }

        // Stored after the UI update, so the saved value is always the negation of the one read
        // above.
        BasePreferenceActivity.setBooleanSetting(activity.getApplicationContext(), "join_user_experience_plan", isJoinPlan ? false
                : true);
    }
}
