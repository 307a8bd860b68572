package com.baidu.searchbox.story;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Logging in for paid chapters: the reader's login screen (LOGIN_REQUEST_CODE 1003 with the
 * command to run afterwards) hands the user to the app's sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLoginActivityTest {

    @Test
    public void readerLoginOpensTheSignInPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReaderLoginActivity.class)
                .putExtra("LOGIN_REQUEST_CODE", 1003)
                .putExtra("LOGINED_COMMAND", "{\"mode\":\"0\",\"intent\":\"intent:#Intent;end\"}");
        Robolectric.buildActivity(ReaderLoginActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // The app's permission screen may come first.
        Intent signIn = shadowOf(app).getNextStartedActivity();
        while (signIn != null && !"com.baidu.android.app.account.BoxLoginActivity".equals(signIn.getComponent().getClassName())) {
            signIn = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no sign-in page", signIn);
    }
}
