/*
 * Robolectric tests that serve canned suggestion replies from a local HTTP server, save it as the
 * only search engine, open the search page and type into its input. Each test polls the suggestion
 * list, building every row's view and gathering its texts, until an expected text appears or 200
 * rounds pass. The replies cover a callback-wrapped form, a JSON form mixing a typed item with a
 * plain word, and a shortcut item whose tap must store its word in the history. The server and the
 * saved engine list are the shared state that tearDown undoes.
 */
package com.baidu.searchbox.ui;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The suggestion list under the search box: typed text lists the suggestion server's words, and a
 * tap on a row's word, where the list shows it, searches the word.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsAdapterTest {
    /**
     * Used for the engine store, preferences, the history and the shadow that records started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openWithSuggestions; it stays null if a test fails before that, which tearDown
     * checks.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
        // Passes null for the saved engine list, so the local engine is not left for the next
        // test.
        SearchCategoryControl.getInstance(app).saveSearchableTypes(null);
    }

    @Test
    public void typedTextListsServerWordsAndTapSearches() throws Exception {
        // The reply wraps a suggestion object, holding the query and one word, in a call to
        // window.baidu.sug.
        SearchActivity page = openWithSuggestions("window.baidu.sug({\"q\":\"weat\",\"s\":[\"weather radar\"]})");
        ((EditText) page.findViewById(R.id.SearchTextInput)).setText("weat");
        ListView list = (ListView) page.findViewById(R.id.search_suggestion_list);
        List<String> rows = new ArrayList<String>();
        // Up to 200 rounds of 25 ms, about five seconds, each idling the main looper so the
        // fetched suggestions can reach the adapter.
        for (int i = 0; i < 200 && !rows.contains("weather radar"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            rows = rowTexts(list);
        }
        assertTrue(rows.toString(), rows.contains("weather radar"));

        // The word as the list shows it is tapped: the row's click area covers it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // findShown looks for the text view the list shows with this word; the one-second idle
        // before it lets delayed posts run.
        TextView word = findShown(list, "weather radar");
        assertNotNull(word);
        // A view of zero size could not take the tap, so both sizes are checked and printed in the
        // failure message.
        assertTrue(word.getWidth() + "x" + word.getHeight(), word.getWidth() > 0 && word.getHeight() > 0);
        // Earlier recorded starts are dropped, so the next one read is the search this tap opens.
        shadowOf(app).clearNextStartedActivities();
        Taps.tap(word);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull(result);
        // The started search carries its address in key_url; its word query parameter must be the
        // tapped suggestion.
        assertEquals("weather radar", android.net.Uri.parse(result.getStringExtra("key_url")).getQueryParameter("word"));
    }

    @Test
    public void iconItemWithoutParamsKeepsTheOtherRows() throws Exception {
        // A typed item (1003) without a param array comes before a plain word (type 0); the plain
        // row must still be listed.
        SearchActivity page = openWithSuggestions("{\"q\":\"weat\",\"type\":\"sug\",\"errno\":\"\",\"extend\":{},\"data\":["
                + "{\"type\":1003,\"word\":\"weather app\",\"title\":\"Weather App\"},"
                + "{\"type\":0,\"word\":\"weather radar\"}]}");
        ((EditText) page.findViewById(R.id.SearchTextInput)).setText("weat");
        ListView list = (ListView) page.findViewById(R.id.search_suggestion_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 200 && !rows.contains("weather radar"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            rows = rowTexts(list);
        }
        assertTrue(rows.toString(), rows.contains("weather radar"));
    }

    @Test
    public void tappedShortcutItemKeepsItsWordInTheHistory() throws Exception {
        // A type 10001 item whose param names this app's own package; its row is found by the
        // title Radar App, while the history is checked for its word.
        SearchActivity page = openWithSuggestions("{\"q\":\"weat\",\"type\":\"sug\",\"errno\":\"\",\"extend\":{},\"data\":["
                + "{\"type\":10001,\"word\":\"weather radar\",\"title\":\"Radar App\","
                + "\"param\":[{\"package_name\":\"" + app.getPackageName() + "\"}]}]}");
        ((EditText) page.findViewById(R.id.SearchTextInput)).setText("weat");
        ListView list = (ListView) page.findViewById(R.id.search_suggestion_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 200 && !rows.contains("Radar App"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            rows = rowTexts(list);
        }
        assertTrue(rows.toString(), rows.contains("Radar App"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView title = findShown(list, "Radar App");
        assertNotNull(title);
        Taps.tap(title);
        Cursor saved = null;
        // Up to 100 tries, 50 ms apart, about five seconds, until the history query for the word
        // returns a non-null cursor; the looper is not idled in this loop.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            saved = HistoryControl.getInstance(app).queryHistory("weather radar", "all", 0, 10);
        }
        assertNotNull("the tapped item's word is in the history", saved);
        saved.close();
    }

    /** Points the default engine at a local server that answers with reply; opens the search page. */
    private SearchActivity openWithSuggestions(String reply) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under /su gets the same reply, whatever its query, with status 200 and the
        // reply's exact UTF-8 length.
        server.createContext("/su", exchange -> {
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The chosen port is read back from the started server to build the engine's addresses.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SearchCategoryControl.SearchableType engine = new SearchCategoryControl.SearchableType();
        engine.setId("all");
        engine.setUrl(base + "/s?word=");
        // Both addresses end in their query key, word= for results and wd= for suggestions; the
        // first test reads word back from the opened search address.
        engine.setSugUrl(base + "/su?wd=");
        ArrayList<SearchCategoryControl.SearchableType> types = new ArrayList<SearchCategoryControl.SearchableType>();
        types.add(engine);
        // The saved list now holds only the local engine, with the id all.
        SearchCategoryControl.getInstance(app).saveSearchableTypes(types);
        // First-run consent was given, so the search page is not handed back to the main page.
        app.getSharedPreferences("settings", 0).edit().putBoolean("join_user_experience_new_created", true).commit();
        // An empty intent opens the page, and setup() runs it through to resumed.
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    /**
     * Builds a fresh view for each adapter position, with no view to recycle, and collects every
     * text shown in it; with no adapter set the list is empty.
     */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Pre-order walk: a view's own text is added before its children's.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
