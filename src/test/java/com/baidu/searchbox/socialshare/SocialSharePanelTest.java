/*
 * Robolectric tests that drive the share panel from a page. Each test builds a bare Activity,
 * calls ShareUtils.shareSync with one link, idles the main looper and reaches the panel's GridView
 * through the application shadow's latest PopupWindow. The channels and showingGrid helpers read
 * the grid's labels by resource name, so a test can click a channel by its label's position.
 * pickScreenshot and pickFriends repeat that setup and return the intent started next. tearDown
 * releases the shared panel state and logs out, so every test starts signed out.
 */
package com.baidu.searchbox.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.BoxLoginActivity;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.account.friendselect.LinkmanListActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.share.social.share.shotshare.SocialShareImageEditorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

/**
 * A page shares a link: the share panel shows the configured channels; picking "Copy link" puts
 * the link on the clipboard, and picking "Screenshot" opens the editor on a shot of the page, whose
 * share button opens the panel again for the picture, whose channels get the picture; picking
 * "Friends" opens the friend picker with the link, or signed out the sign-in page first.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSharePanelTest {

    /**
     * Runs after every test, the signed-in one included, so the order the tests run in cannot
     * change what the next one sees.
     */
    @After
    public void tearDown() {
        // The panel's SocialShare and ShareConfig are app-wide singletons.
        SocialShare.release();
        // Undoes the sign-in of friendsChannelOpensTheFriendPickerWithTheLink; if that account
        // stayed, the signed-out test would take the signed-in path instead of reaching the
        // sign-in page.
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs any main-thread work the logout posted before the next test begins.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ids are looked up by name at run time instead of through R; getIdentifier returns 0 when no
     * id of that name exists in the app's package.
     */
    private static int id(Context app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The labels of the showing panel's channels. */
    private static List<String> channels(Context app, GridView grid) {
        // Each cell is built through the adapter's getView with no recycled view, so the labels
        // come out in adapter order and a label's index is also the grid position that
        // performItemClick needs.
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = (TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(id(app, "sharemenugrid_icontext"));
            labels.add(label.getText().toString());
        }
        return labels;
    }

    private static GridView showingGrid(Application app) {
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        // Fails unless the most recent popup is still showing, so a panel that was dismissed or
        // never shown is not taken for the current one.
        assertTrue(panel != null && panel.isShowing());
        // The grid is searched inside the popup's content view rather than the activity, because
        // the panel lives in its own window.
        return (GridView) panel.getContentView().findViewById(id(app, "sharemenugridview"));
    }

    @Test
    public void pageSharePanelShowsChannelsAndCopiesTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume before it hosts the popup.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // The link given here is the value the clipboard must hold at the end, trailing slash
        // included.
        ShareUtils.shareSync(page, "Text", "http://share.example/", null, "other_other");
        // Runs the work shareSync posted to the main thread before the popup is looked up.
        ShadowLooper.idleMainLooper();

        GridView grid = showingGrid(app);
        List<String> labels = channels(app, grid);
        assertTrue(labels.toString(), labels.contains("WeChat"));
        int copyLink = labels.indexOf("Copy link");
        // performItemClick with a null view calls the grid's item-click listener as a tap on that
        // cell would; the id argument repeats the position.
        grid.performItemClick(null, copyLink, copyLink);
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip is compared with the exact link that was shared.
        assertEquals("http://share.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Shares a link from a page and picks "Screenshot" on its panel; returns the page started. */
    private static Intent pickScreenshot(Application app) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareSync(page, "Text", "http://share.example/", null, "other_other");
        ShadowLooper.idleMainLooper();
        GridView grid = showingGrid(app);
        int screenshot = channels(app, grid).indexOf("Screenshot");
        grid.performItemClick(null, screenshot, screenshot);
        // idleFor moves the looper clock on by one second, so delayed messages run as well;
        // idleMainLooper alone runs only the work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page's shadow is read because the editor is started from the page;
        // getNextStartedActivity removes the intent it returns from the queue.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void screenshotChannelOpensTheEditorWhichSharesThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = pickScreenshot(app);
        // The class name is checked first, then the editor is built from that same intent, so its
        // extras reach it as a real start would deliver them.
        assertEquals(SocialShareImageEditorActivity.class.getName(), intent.getComponent().getClassName());
        SocialShareImageEditorActivity editor = Robolectric.buildActivity(SocialShareImageEditorActivity.class, intent)
                .setup().get();
        ImageView shot = (ImageView) editor.findViewById(id(app, "bdsocialshare_shot_image"));
        // A drawable on the shot view shows that the picture reached the editor.
        assertTrue(shot.getDrawable() != null);

        // The right-hand title zone acts as the editor's share button and opens a second panel,
        // this one for the picture.
        editor.findViewById(id(app, "titlebar_right_txtzone")).performClick();
        ShadowLooper.idleMainLooper();

        // The picture's panel leaves out the channels that make no sense for a picture.
        GridView pictureGrid = showingGrid(app);
        List<String> labels = channels(app, pictureGrid);
        assertTrue(labels.toString(), labels.contains("WeChat") && !labels.contains("Friends")
                && !labels.contains("Copy link"));
        int weChat = labels.indexOf("WeChat");
        // Picks the first channel the label check above looked for, at its position in the picture
        // grid.
        pictureGrid.performItemClick(null, weChat, weChat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // WeChat gets the picture.
        Intent send = shadowOf(app).getNextStartedActivity();
        // The send intent must carry a PNG type and a file Uri in its stream extra.
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // decodeFile reads the file straight from the Uri's path, so the picture must already be
        // on disk when the intent is sent.
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
        // Drops the editor's static shot.
        editor.finish();
    }

    @Test
    public void editorClosesOnADoubleTapOfItsBackZone() {
        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the activity's window, so the title bar is laid out before it is
        // tapped.
        SocialShareImageEditorActivity editor = Robolectric.buildActivity(SocialShareImageEditorActivity.class,
                pickScreenshot(app)).setup().visible().get();

        Taps.tap(editor.findViewById(id(app, "titlebar_left_zones")));
        Taps.tap(editor.findViewById(id(app, "titlebar_left_zones")));

        // isFinishing is checked because finish() only marks the activity; it is not destroyed
        // until its controller is driven further.
        assertTrue(editor.isFinishing());
    }

    /** Shares a link from a page and picks "Friends" on its panel; returns the page started. */
    private static Intent pickFriends(Application app) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareSync(page, "Text", "http://share.example/", null, "other_other");
        ShadowLooper.idleMainLooper();

        // Unlike pickScreenshot, this finds the cell by its shown text and taps it instead of
        // clicking a grid position.
        Taps.tap(TextViews.findShown(shadowOf(app).getLatestPopupWindow().getContentView(), "Friends"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read from the application shadow, which records starts made from any context, not only
        // from the page.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void friendsChannelSignedOutOpensTheSignInPage() {
        // No account exists at this point, because tearDown logged out after any earlier test.
        Intent login = pickFriends(RuntimeEnvironment.getApplication());

        assertEquals(BoxLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void friendsChannelOpensTheFriendPickerWithTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in through another test class's helper before sharing, so the Friends channel
        // takes its signed-in path.
        AccountSignInJobTest.signInBySms(app, "13800000056");

        Intent picker = pickFriends(app);
        assertEquals(LinkmanListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("http://share.example/", picker.getStringExtra("link_url"));
        // The default of 0 means a missing msg_type fails the check for 1.
        assertEquals(1, picker.getIntExtra("msg_type", 0));
    }
}
