/*
 * Robolectric tests that build each novel activity from an intent carrying request extras, run the
 * main looper, and read the last URL its web view loaded from the Robolectric shadow. The page
 * script's bridge object is taken from the activity's web view by its interface name and called
 * directly. Each activity that the bridge starts is taken from the launching activity's shadow and
 * then built from that captured intent. The offline test changes the shadow connectivity manager's
 * active network before the page is created and again before reload.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.config.WebViews.webView;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The novel web pages: a sub-page loads the URL it is given, and its page script, through the
 * "Bdbox_android_novel" interface, opens a book's detail page (pagetype 1) or the search result
 * page (pagetype 2), each of which loads its own URL; following the book on its detail page shows a
 * note whose Bookshelf button opens the shelf. Opened offline, a sub-page says that the
 * network failed, and its reload control loads the URL once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelWebPagesTest {

    /**
     * Idles the main looper first, so that loads posted during setup or a click have run before
     * the web view under the decor view is asked for its last loaded URL.
     */
    private static String loaded(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Builds the JSON that openSubPage takes, e.g. page("u","T","1") gives
     * {"url":"u","method":"get","args":"","title":"T","needParams":"0","pagetype":"1"}; values are
     * pasted in unescaped, so they must not contain quotes or backslashes.
     */
    private static String page(String url, String title, String type) {
        return "{\"url\":\"" + url + "\",\"method\":\"get\",\"args\":\"\",\"title\":\"" + title
                + "\",\"needParams\":\"0\",\"pagetype\":\"" + type + "\"}";
    }

    @Test
    public void pageScriptOpensTheDetailAndSearchResultPages() {
        // With key_need_params false, the assertion below expects the page to load the URL exactly
        // as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryNovelSecondActivity.class)
                .putExtra("key_request_url", "http://novel.example/picks")
                .putExtra("key_request_method", "get")
                .putExtra("key_novel_title", "Top picks")
                .putExtra("key_need_params", false);
        DiscoveryNovelSecondActivity second = Robolectric.buildActivity(DiscoveryNovelSecondActivity.class, intent)
                .setup().get();
        assertEquals("http://novel.example/picks", loaded(second));

        // The cast assumes the object registered under this name is a NovelJavaScriptInterface.
        NovelJavaScriptInterface js = (NovelJavaScriptInterface) second.mWebView
                .getJavascriptInterface("Bdbox_android_novel");
        assertTrue(js.openSubPage(page("http://novel.example/book/7", "Book Seven", "1")));
        // getNextStartedActivity removes the intent it returns, so the call after the second
        // openSubPage sees the search result intent rather than this one again.
        Intent detail = shadowOf(second).getNextStartedActivity();
        assertEquals(DiscoveryNovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the page is built from
        // that intent to check that its extras carry the URL.
        Activity detailPage = Robolectric.buildActivity(DiscoveryNovelDetailActivity.class, detail).setup().get();
        assertEquals("http://novel.example/book/7", loaded(detailPage));

        assertTrue(js.openSubPage(page("http://novel.example/search?w=sea", "Sea", "2")));
        Intent result = shadowOf(second).getNextStartedActivity();
        assertEquals(DiscoveryNovelSearchResultActivity.class.getName(), result.getComponent().getClassName());
        Activity resultPage = Robolectric.buildActivity(DiscoveryNovelSearchResultActivity.class, result)
                .setup().get();
        assertEquals("http://novel.example/search?w=sea", loaded(resultPage));
    }

    @Test
    public void followingOnTheDetailPageShowsTheShelfNoteWhoseButtonOpensTheShelf() {
        DiscoveryNovelDetailActivity detail = openDetail("http://novel.example/book/8", "Book Eight");
        NovelJavaScriptInterface js = (NovelJavaScriptInterface) detail.mWebView
                .getJavascriptInterface("Bdbox_android_novel");
        // Payload for following book 8; the note checked below is expected to show the name field.
        assertTrue(js.follow("{\"gid\":\"8\",\"name\":\"Book Eight\",\"newchapter\":\"Chapter 3\","
                + "\"cpsrc\":\"src8\",\"follow\":\"1\"}"));
        // Runs posted work so the bookshelf note is laid out and visible before it is inspected.
        ShadowLooper.idleMainLooper();
        View note = detail.findViewById(R.id.bookshelf_toast);
        assertNotNull(findShown(note, "Book Eight"));
        View shelf = note.findViewById(R.id.download_finish_visit_btn);
        // Width and height are checked as well as isShown, so a button that is visible but laid
        // out at zero size fails.
        assertTrue(shelf.isShown() && shelf.getWidth() > 0 && shelf.getHeight() > 0);
        shelf.performClick();
        assertEquals(NovelHomeActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The click must also hide the note, not only open the shelf.
        assertEquals(View.GONE, note.getVisibility());
    }

    /** Opens a book's detail page on its URL, as a novel page does. */
    static DiscoveryNovelDetailActivity openDetail(String url, String title) {
        // Only the URL and title extras are set here, unlike the sub-page intents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryNovelDetailActivity.class)
                .putExtra("key_request_url", url)
                .putExtra("key_novel_title", title);
        return Robolectric.buildActivity(DiscoveryNovelDetailActivity.class, intent).setup().get();
    }

    @Test
    public void offlinePageShowsTheNetworkErrorAndReloads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be null before setup, because the page decides it is offline
        // while it is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryNovelSecondActivity.class)
                .putExtra("key_request_url", "http://novel.example/ranks")
                .putExtra("key_novel_title", "Ranks")
                .putExtra("key_need_params", false);
        DiscoveryNovelSecondActivity second = Robolectric.buildActivity(DiscoveryNovelSecondActivity.class, intent)
                .setup().get();
        // Lets the error view be posted and shown before the text is searched.
        ShadowLooper.idleMainLooper();
        View page = second.getWindow().getDecorView();
        assertNotNull(findShown(page, second.getString(R.string.network_error_view_message)));

        // A connected Wi-Fi network is reported before the click, so reload finds the network
        // back.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // findShown returns the visible view that shows the reload text, and clicking it should
        // load the original URL.
        findShown(page, second.getString(R.string.network_error_view_reload)).performClick();
        assertEquals("http://novel.example/ranks", loaded(second));
    }
}
