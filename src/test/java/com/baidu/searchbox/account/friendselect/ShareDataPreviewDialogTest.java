package com.baidu.searchbox.account.friendselect;

import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing a link with a friend, as another app hands it to the friend picker: picking the friend
 * and confirming opens the preview, whose message field has a hint and whose Cancel and Send
 * buttons show their words.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDataPreviewDialogTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void previewShowsItsButtonsAndMessageHint() throws Exception {
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"follow_num\":1,\"sync_method\":\"delta\","
                + "\"sync_delta_list\":[{\"uk\":\"uk77\",\"display_name\":\"Lin Feng\",\"relation\":\"3\","
                + "\"time\":\"1500000000\",\"sign\":\"hello\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        Intent intent = new Intent(app, LinkmanListActivity.class).putExtra("msg_type", 1)
                .putExtra("title", "A page").putExtra("link_url", "http://site.example/a")
                .putExtra("app_package", app.getPackageName()).putExtra("thumb_data", new byte[0]);
        LinkmanListActivity activity = Robolectric.buildActivity(LinkmanListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView friend = null;
        for (int i = 0; i < 100 && friend == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            friend = findOnScreen(root, "Lin Feng");
        }
        ((View) friend.getParent()).performClick();
        activity.getBdActionBar().findViewById(CommonResources.IdResources.titlebar_right_txtzone1).performClick();
        ShadowLooper.idleMainLooper();

        View dialog = ((ShareDataPreviewDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("share_data_dialog")).getDialog().getWindow().getDecorView();
        assertNotNull(findOnScreen(dialog, app.getString(android.R.string.cancel)));
        assertNotNull(findOnScreen(dialog, app.getString(R.string.share_preview_send)));
        assertEquals(app.getString(R.string.share_preview_msg_hint),
                ((EditText) dialog.findViewById(R.id.et_msg)).getHint().toString());
    }
}
