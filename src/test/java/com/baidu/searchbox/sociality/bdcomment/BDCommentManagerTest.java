/*
 * Checks that a comment typed into either comment input reaches the local server as a cmd=142
 * request: the dialog opened through BDCommentManager.showCommentInput and the
 * BDCommentInputWindow popup. The first test also follows the server's answer back to the page's
 * callback and checks that the box is emptied. tearDown resets the manager for the activity, so
 * its static comment box does not carry over into the next test.
 */
package com.baidu.searchbox.sociality.bdcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.text.SpannableString;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * The comment box as a page opens it through the comment bridge, signed in: the typed comment is
 * posted for the page's topic to the comment server (a local one through the config file), the
 * box is emptied and closed, and the server's result goes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BDCommentManagerTest {
    private TestServer server;
    /**
     * Kept in a field so that tearDown can pass the same activity to BDCommentManager.reset.
     */
    private Activity activity;

    @After
    public void tearDown() {
        BDCommentManager.reset(activity);
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sentCommentIsPostedForTheTopicAndReachesThePage() throws Exception {
        // The reply's data is keyed by the command number 142, and its comment_id c9 is what the
        // page's showText must receive.
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"142\":{\"code\":0,\"comment_id\":\"c9\"}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        final String[] shown = new String[1];
        BDCommentManager.showCommentInput(activity, 0, "t1", "", "", "Say something", "page", new CommentInputCallback() {
            @Override
            public void showSpannable(SpannableString text) {
            }

            @Override
            public void showText(String text) {
                shown[0] = text;
            }
        });
        // Runs the posted work that shows the box before commentBox is read.
        ShadowLooper.idleMainLooper();
        CommentInputDialog box = BDCommentManager.commentBox;
        assertNotNull("the box is shown", box.mInputEditText);
        box.mInputEditText.setText("Nice article");
        box.mrightBtn.performClick();
        // Polls for up to about five seconds for showText, idling the main looper so that the
        // result posted from the background can arrive.
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String seen = URLDecoder.decode(String.valueOf(server.takeRequest("cmd=142")), "UTF-8");
        assertTrue(seen, seen.contains("action=comment&cmd=142") && seen.contains("\"topic_id\":\"t1\"")
                && seen.contains("\"content\":\"Nice article\""));
        assertTrue(String.valueOf(shown[0]), shown[0] != null && shown[0].contains("c9"));
        assertEquals("", box.mInputEditText.getText().toString());
    }

    @Test
    public void inputWindowPostsTheTypedComment() throws Exception {
        // No sign-in here; the test only checks the content that the window posts.
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"142\":{\"code\":0}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BDCommentInputWindow window = new BDCommentInputWindow(activity, null);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.inputBox.setText("Nice article");
        // Lets posted work, such as showing the popup, run before the send button is tapped.
        ShadowLooper.idleMainLooper();
        Taps.tap(window.sendButton);

        String seen = URLDecoder.decode(String.valueOf(server.takeRequest("cmd=142")), "UTF-8");
        assertTrue(seen, seen.contains("\"content\":\"Nice article\""));
    }
}
