/*
 * Signs in by SMS through the shared helper in AccountSignInJobTest, then builds the profile
 * screen with no intent extras and works it through its views. The finish test checks the
 * session's username. The row tests read the next started activity from the shadow. The age test
 * builds the birthday page from that intent and inspects the date dialog it opens. tearDown logs
 * out after each test.
 */
package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.ext.widget.dialog.BoxAlertDialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Completing the profile after a phone sign-in, as the login page opens it: an account without a
 * user name takes the typed one, the sign-in service keeps it for the session, and the screen
 * closes with RESULT_OK; the gender and star sign rows open their pickers, and the age row opens the
 * birthday page, whose date wheels show the picked year between its neighbours.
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
        // The profile screen is built only after the sign-in, so it opens on an account that has a
        // session.
        AccountSignInJobTest.signInBySms(app, "13800000077");
        UserInfoSettingActivity page = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.edit_text)).setText("linfeng");
        page.findViewById(R.id.finish_button).performClick();
        ShadowLooper.idleMainLooper();

        // The typed name is read back from the SAPI session rather than from the screen, so the
        // assertion covers what the service stores.
        assertEquals("linfeng", SapiAccountManager.getInstance().getSession().username);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void genderAndStarSignRowsOpenTheirPickers() {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication(), "13800000077");
        UserInfoSettingActivity page = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        View root = page.getWindow().getDecorView();

        // Rows are found by their label strings in the decor view, then tapped.
        Taps.tap(TextViews.findShown(root, page.getString(R.string.account_user_gender_label_text)));
        assertEquals(AccountUserGenderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes each intent off the queue, so this read sees only the star
        // sign row's start; that row opens the birthday page too.
        Taps.tap(TextViews.findShown(root, page.getString(R.string.account_user_horoscope_label_text)));
        assertEquals(AccountBirthdayEditActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs with native graphics so the date wheels are measured and laid out for the position
     * checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ageRowOpensBirthdayWheelsOfSeveralRows() {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication(), "13800000077");
        UserInfoSettingActivity page = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        Taps.tap(TextViews.findShown(page.getWindow().getDecorView(), page.getString(R.string.account_user_age_label_text)));
        // The intent the age row started is reused to build the birthday page, so the page gets
        // the extras the profile screen chose.
        Intent intent = shadowOf(page).getNextStartedActivity();
        AccountBirthdayEditActivity birthday = Robolectric.buildActivity(AccountBirthdayEditActivity.class, intent).setup().get();

        Taps.tap(birthday.findViewById(R.id.edit_birthday_btn));
        // The cast relies on the birthday button showing a BoxAlertDialog, whose getYear gives the
        // year the wheel is set to.
        BoxAlertDialog dialog = (BoxAlertDialog) ShadowDialog.getLatestDialog();
        // Two years above and two below the picked one lie inside the year wheel.
        View wheel = (View) TextViews.findOnScreen(dialog.getWindow().getDecorView(),
                String.valueOf(dialog.getYear())).getParent();
        // Checks five rows, the picked year and two on either side: for a picked 1990 it looks for
        // 1988 through 1992.
        for (int year = dialog.getYear() - 2; year <= dialog.getYear() + 2; year++) {
            View row = TextViews.findOnScreen(wheel, String.valueOf(year));
            assertNotNull(year + " not shown", row);
            // A row counts as inside when its top is not above zero and its bottom is not past the
            // wheel's height; getTop and getBottom are taken relative to the row's parent.
            assertTrue(year + " off the wheel", row.getTop() >= 0 && row.getBottom() <= wheel.getHeight());
        }
    }
}
