package com.baidu.searchbox.account.friendselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing to friends, signed in: the picker's friends tab syncs the friend list from the relation
 * server (a local one through the config file) and lists every friend under its section's letter,
 * and a tap on each friend's name picks that friend, after which the confirm button reads clearly;
 * confirming opens the preview, whose message field has a hint and whose Cancel and Send buttons
 * show their words, on a panel of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkmanListActivityTest {
    private static final String[] NAMES = {"Chen Jie", "Li Na", "Wang Wei"};

    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everySyncedFriendIsListedPickedAndPreviewed() throws Exception {
        StringBuilder friends = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            friends.append(i > 0 ? "," : "").append("{\"uk\":\"uk").append(i).append("\",\"display_name\":\"")
                    .append(NAMES[i]).append("\",\"relation\":\"3\",\"time\":\"1500000000\"}");
        }
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"sync_method\":\"delta\","
                + "\"sync_delta_list\":[" + friends + "]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        // A user of its own, whose friend table no other test has filled.
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication(), "13800000043");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkmanListActivity.class)
                .putExtra("app_package", "com.example.share").putExtra("cur_time", "1500000000")
                .putExtra("msg_type", 1).putExtra("title", "A page").putExtra("link_url", "http://site.example/a")
                .putExtra("thumb_data", new byte[0]);
        LinkmanListActivity page = Robolectric.buildActivity(LinkmanListActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 100 && shownRow(root, NAMES[NAMES.length - 1]) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        for (String name : NAMES) {
            View row = shownRow(root, name);
            assertNotNull(name + " is listed", row);
            // Each friend starts a section of its own, whose letter stands above the friend.
            TextView letter = TextViews.findShown(row, name.substring(0, 1));
            assertTrue(name, letter != null && letter.getHeight() > 0
                    && top(letter) + letter.getHeight() <= top(TextViews.findShown(row, name)));
            Taps.tap(TextViews.findShown(row, name));
            assertTrue(name + " is picked", ((CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        }
        TextView confirm = page.findViewById(CommonResources.IdResources.titlebar_right_txtzone1_txt);
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith("(" + NAMES.length + ")"));
        // The enabled button reads clearly on the action bar.
        assertTrue(Contrast.behind(confirm) >= 4.5);

        page.getBdActionBar().findViewById(CommonResources.IdResources.titlebar_right_txtzone1).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ((ShareDataPreviewDialog) page.getSupportFragmentManager()
                .findFragmentByTag("share_data_dialog")).getDialog().getWindow().getDecorView();
        assertNotNull(TextViews.findOnScreen(dialog, page.getString(android.R.string.cancel)));
        assertNotNull(TextViews.findOnScreen(dialog, page.getString(R.string.share_preview_send)));
        assertEquals(page.getString(R.string.share_preview_msg_hint),
                ((EditText) dialog.findViewById(R.id.et_msg)).getHint().toString());
        // A panel of its own: its window is opaque behind its words and its message field.
        Bitmap shot = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(shot));
        for (int id : new int[] {R.id.tv_title, R.id.tv_user_names, R.id.et_msg}) {
            View view = dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertEquals(255, Color.alpha(shot.getPixel(at[0] + 1, at[1] + 1)));
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The list row on screen that shows the name, or null while there is none. */
    private static View shownRow(View root, String name) {
        TextView text = TextViews.findShown(root, name);
        if (text == null || text.getHeight() == 0) {
            return null;
        }
        View row = text;
        while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.getParent() instanceof ListView && row.getHeight() > 0 ? row : null;
    }
}
