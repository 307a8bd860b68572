/*
 * Shows the user-experience-plan page and draws the join row's checkbox from the stored
 * join_user_experience_plan setting; clicks on the row go to UserExperienceClickListener.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.widget.TextView;

public class UserExperienceActivity extends ActionBarBaseActivity {

    TextView joinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_plan);
        setActionBarTitle(R.string.user_experience);
        setupJoinView();
    }

    private void setupJoinView() {
        joinView = (TextView) findViewById(R.id.join);
        // The default true means a user who never chose is shown as joined;
        // UserExperienceNewActivity reads the same key.
        boolean isChecked = BasePreferenceActivity.getBooleanSetting(getApplicationContext(), "join_user_experience_plan", true);
        if (isChecked) {
            joinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_open, 0, 0, 0);
        } else {
            joinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_close, 0, 0, 0);
        }
        joinView.setOnClickListener(new UserExperienceClickListener(this));
    }
}
