package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.activity.AccountBirthdayEditActivity;
import com.baidu.searchbox.account.userinfo.activity.AccountUserGenderActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Completing the profile after a phone sign-in, as the login page opens it: an account without a
 * user name takes the typed one, the sign-in service keeps it for the session, and the screen
 * closes with RESULT_OK; the gender and star sign rows open their pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedUserNameIsSetForTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app, "13800000077");
        UserInfoSettingActivity page = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.edit_text)).setText("linfeng");
        page.findViewById(R.id.finish_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("linfeng", SapiAccountManager.getInstance().getSession().username);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void genderAndStarSignRowsOpenTheirPickers() {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication(), "13800000077");
        UserInfoSettingActivity page = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        View root = page.getWindow().getDecorView();

        Taps.tap(TextViews.findShown(root, page.getString(R.string.account_user_gender_label_text)));
        assertEquals(AccountUserGenderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(TextViews.findShown(root, page.getString(R.string.account_user_horoscope_label_text)));
        assertEquals(AccountBirthdayEditActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
