/*
 * Drives the reader add-ons through the callback that the reader manager singleton hands out, on a
 * plain Robolectric activity. The book's extra info string is the JSON in LAST_PAGE. The last page
 * view is searched for text from each of its three sections. The first menu item is then clicked,
 * so the activity's shadow records which screen it starts.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.android.readersdk.ReaderManagerCallback;
import com.baidu.android.readersdk.view.ReaderMenu;
import com.baidu.android.readersdk.view.ReaderMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the novel part adds to the reader, reached through the reader's callback as the reader
 * calls it: the last page with the update prompt, recommended books and comments from the book's
 * extra info, and the menu whose comment item leads to the comment pages (first the nickname).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderAddOnsTest {

    /**
     * Extra info with errno 0 and three sections; the test looks only for the head's title, the
     * one recommended book's name and the one comment's content.
     */
    private static final String LAST_PAGE = "{\"errno\":\"0\","
            + "\"head\":{\"statue\":\"0\",\"title\":\"Tell me when it updates\",\"num\":\"12\"},"
            + "\"rec\":{\"name\":\"Readers also liked\",\"list\":[{\"gid\":\"52\",\"bookname\":\"Sea Wolf\","
            + "\"url\":\"http://novel.example/52\",\"recommendwords\":\"A tale of the sea\"}]},"
            + "\"comment\":{\"name\":\"Comments\",\"type\":\"0\",\"totalnum\":\"1\",\"list\":"
            + "[{\"uname\":\"Alice\",\"content\":\"Great read\",\"upnum\":\"3\"}]}}";

    @Test
    public void lastPageShowsPromptRecommendationsAndCommentsAndMenuOpensComments() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback comes from the manager made for the application, not the activity; the
        // activity is passed to each call instead.
        ReaderManagerCallback callback = ReaderManager.getInstance(RuntimeEnvironment.getApplication())
                .getReaderManagerCallback();
        BookInfo book = new BookInfo("51", "Old Ship", 1, 0, "0", 0f, "c0", LAST_PAGE);

        View lastPage = callback.onGetLastPageView(reader, book);
        assertNotNull(lastPage);
        assertTrue(find(lastPage, "Tell me when it updates") != null);
        assertTrue(find(lastPage, "Sea Wolf") != null);
        assertTrue(find(lastPage, "Great read") != null);

        ReaderMenu menu = callback.initMenu(book);
        // The comment item is expected first in the menu's item list.
        ReaderMenuItem comment = menu.getMenuItemList().get(0);
        assertEquals(reader.getString(com.baidu.searchbox.R.string.novel_comment), comment.getTitle().toString());
        // The click goes through the menu's listener with the activity, so the started intent is
        // recorded on that activity's shadow.
        menu.getMenuItemClickListener().onClick(comment, reader, book);
        Intent opened = shadowOf(reader).getNextStartedActivity();
        assertEquals(NovelInputUserNameActivity.class.getName(), opened.getComponent().getClassName());
        // The book id given as the string "51" reaches the nickname screen as the long extra gid.
        assertEquals(51L, opened.getLongExtra("gid", 0));
    }
}
