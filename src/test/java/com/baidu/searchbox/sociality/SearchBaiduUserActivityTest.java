package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.sociality.data.FilterData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * Finding a person to add: a keyword typed into the search page and sent from the keyboard goes
 * to the user search (a local server through the config file), and the match is shown with a
 * follow button that, tapped, turns into Following, each reading clearly on its button; the filter
 * page hands back the options the user picks; each entry of the add-friends page opens its way of
 * finding people.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBaiduUserActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addFriendsEntriesOpenTheirPages() throws Exception {
        server = TestServer.start("{\"errno\":\"0\"}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        Taps.tap(TextViews.findShown(root, page.getString(R.string.sociality_add_friend_search)));
        assertEquals(SearchBaiduUserActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(TextViews.findShown(root, page.getString(R.string.sociality_add_address_book)));
        assertEquals(ImportAdressBookActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(TextViews.findShown(root, page.getString(R.string.sociality_add_friend_scan)));
        assertEquals(CodeScannerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keywordSearchShowsTheMatchWithFollow() throws Exception {
        server = TestServer.start("{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":{\"userx\":{\"search\":{\"exist\":\"1\","
                + "\"dataset\":{\"uk\":\"uk5\",\"display_name\":\"Wang Wei\",\"sign\":\"hi\",\"relation\":\"0\"}}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        SearchBaiduUserActivity page = Robolectric.buildActivity(SearchBaiduUserActivity.class).setup().get();
        // The user taps the field before typing; the shadow keeps the window's focus.
        page.searchInput.requestFocus();
        shadowOf(page).setCurrentFocus(page.searchInput);
        page.searchInput.setText("wangwei");
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && page.matchView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String seen = URLDecoder.decode(String.valueOf(server.takeRequest("type=search")), "UTF-8");
        assertTrue(seen, seen.contains("type=search") && seen.contains(UidUtils.encodeUid("wangwei", "baiduuid_")));
        assertEquals(View.VISIBLE, page.matchView.getVisibility());
        assertEquals("Wang Wei", page.nameView.getText().toString());
        assertEquals(page.getString(R.string.sociality_follow), page.actionView.getText().toString());
        // Follow reads at the size of the match's own lines.
        assertEquals(((android.widget.TextView) page.findViewById(R.id.sociality_sign)).getTextSize(),
                page.actionView.getTextSize(), 0.5f);
        assertTrue(Contrast.behind(page.actionView) >= 4.5);

        // Tapped, Follow sends the follow and turns into Following, which reads clearly too.
        Taps.tap(page.actionView);
        for (int i = 0; i < 100 && !page.actionView.isShown(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(page.getString(R.string.sociality_followed), page.actionView.getText().toString());
        assertTrue(Contrast.behind(page.actionView) >= 4.5);
    }

    /** The filter page, opened as the people list opens it, shows its options; a picked age comes back. */
    @Test
    public void filterPageReturnsThePickedAge() {
        Activity people = Robolectric.buildActivity(Activity.class).setup().get();
        FilterActivity.start(people, new FilterData());
        ShadowActivity.IntentForResult open = shadowOf(people).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open.intent).setup().get();
        ShadowLooper.idleMainLooper();

        GridView ages = filter.findViewById(R.id.age);
        assertEquals(filter.getResources().getStringArray(R.array.sociality_age).length, ages.getChildCount());
        ages.getChildAt(1).performClick();
        filter.getBdActionBar().findViewById(CommonResources.IdResources.titlebar_right_txtzone1)
                .performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        FilterData picked = (FilterData) shadowOf(filter).getResultIntent().getSerializableExtra("data");
        assertArrayEquals(new String[] {FilterData.Age.ageBelow20.type}, picked.ages);
    }
}
