/*
 * Each test starts a server that answers with one other user's JSON, signs in, and uses a bare
 * Activity as the scanner. handleQrcodeUrl starts the profile page from that scanner, and the page
 * is built from the intent it started. The first test reads the others request the server recorded
 * and polls until the page holds the name. The second sends the page its profile context request
 * through mMainDispatcher and checks the texts in the action bar. The server field is set in each
 * test and closed in tearDown, which also logs out.
 */
package com.baidu.searchbox.account.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.scheme.SchemeRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * A scanned profile QR code, signed in: it opens the profile page for the code's uk, which asks
 * the user server (a local one through the config file) for that user and takes the name and
 * relation that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUserInfoWebActivityTest {
    /**
     * Started by each test, closed in tearDown.
     */
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Drains the main looper so the logout finishes before the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scannedProfileCodeOpensThatUsersProfile() throws Exception {
        // The uk the QR URL carries; the request body must echo it.
        String uk = UidUtils.encodeUid("777", "baiduuid_");
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"userx\":{\"others\":{\"uk\":\""
                + uk + "\",\"display_name\":\"Wu Yan\",\"im\":\"wuyan\",\"relation\":\"2\"}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();

        // handleQrcodeUrl must return true for the code URL; the page it starts is read from the
        // scanner's started intents.
        assertTrue(AccountUserInfoManager.handleQrcodeUrl("https://m.baidu.com/redirect?action=qrcode&uk=" + uk, scanner));
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AccountUserInfoWebActivity.class.getName(), started.getComponent().getClassName());
        AccountUserInfoWebActivity page = Robolectric.buildActivity(AccountUserInfoWebActivity.class, started).setup().get();
        // The request matching type=others is URL-decoded so its JSON can be matched as plain
        // text; String.valueOf prints null as "null".
        String request = URLDecoder.decode(String.valueOf(server.takeRequest("type=others")), "UTF-8");
        // Polls up to 100 passes of 50 ms, about 5 s, until the page holds a name.
        for (int i = 0; i < 100 && page.mOtherUserName == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Both the userx others action and the code's uk must be in the request, which is printed
        // if not.
        assertTrue(request, request.contains("action=userx&type=others") && request.contains("\"uk\":\"" + uk + "\""));
        assertEquals("Wu Yan", page.mOtherUserName);
    }

    @Test
    public void otherUsersProfileOffersChatInTheFirstZone() throws Exception {
        String uk = UidUtils.encodeUid("778", "baiduuid_");
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"userx\":{\"others\":{\"uk\":\""
                + uk + "\",\"display_name\":\"Lin Bo\",\"relation\":\"2\"}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The return value goes unchecked here; the first test checks it.
        AccountUserInfoManager.handleQrcodeUrl("https://m.baidu.com/redirect?action=qrcode&uk=" + uk, scanner);
        AccountUserInfoWebActivity page = Robolectric.buildActivity(AccountUserInfoWebActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();

        // The profile page asks for its context, as its web page does on load.
        assertTrue(page.mMainDispatcher.dispatch(page, new SchemeRequest(Uri.parse(
                "baiduboxapp://v1/account/profile/context?callback=cb")), page));
        // Runs what the dispatch posted so the action bar can update.
        ShadowLooper.idleMainLooper();

        TextView chat = TextViews.findShown(page.getWindow().getDecorView(), app.getString(R.string.account_actionbar_talk));
        assertNotNull(chat);
        // The chat label must be the text view of the first right image zone.
        assertEquals(R.id.titlebar_right_imgzone1_txt, chat.getId());
        // The more entry must be shown as well.
        assertNotNull(TextViews.findShown(page.getWindow().getDecorView(), app.getString(R.string.account_actionbar_more)));
    }
}
