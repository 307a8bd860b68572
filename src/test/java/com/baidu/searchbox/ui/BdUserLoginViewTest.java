/*
 * Opens the video personal page, reads the login view's first child as its label, and taps it to
 * capture the login intent. It then signs in by SMS through another test's helper and taps again.
 * The page is paused and resumed after sign-in, before the label is read again. tearDown logs the
 * account out and idles the looper, so a later test starts signed out.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.BoxLoginActivity;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.VideoPersonalHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login entry of the video personal page: logged out it invites to log in and a tap opens the
 * login page with the page's source; once signed in, the page shows the account instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BdUserLoginViewTest {
    /**
     * The Robolectric application, used by the test and by tearDown for the account manager,
     * string lookups and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loggedOutTapOpensLoginAndSignedInShowsAccount() {
        ActivityController<VideoPersonalHomeActivity> page =
                Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup();
        BdUserLoginView view = (BdUserLoginView) page.get().findViewById(R.id.user_login_view);
        // The label is taken as the login view's first child.
        TextView name = (TextView) view.getChildAt(0);
        assertEquals(app.getString(R.string.user_login_view_login), name.getText().toString());

        view.performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login source travels as a parcelable extra. "account_video" is the source this page
        // is expected to send.
        UserxHelper.UserAccountActionItem src = login.getParcelableExtra("intent_extra_key_login_src");
        assertEquals("account_video", src.getSrc());

        AccountSignInJobTest.signInBySms(app);
        page.pause().resume();
        assertFalse(name.getText().toString().equals(app.getString(R.string.user_login_view_login)));
        // Started activities are cleared, so the null check below sees only what the second tap
        // starts.
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        // Once signed in, a tap starts no activity at all.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
