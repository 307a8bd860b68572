package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search page's input box: typed words show in the field beside its clear button and turn
 * the button from "Cancel" to "Search", and a tap on it (clear of the voice bar) opens the result
 * page for them; a typed address is visited as it is, by the button or the keyboard's Go key.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatSearchBoxLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** First-run consent was given, so the search page is not handed back to the main page. */
    @org.junit.Before
    public void consentGiven() {
        app.getSharedPreferences("settings", 0).edit().putBoolean("join_user_experience_new_created", true).commit();
    }

    private TextView typeAndGetButton(SearchActivity page, String text) {
        EditText input = (EditText) page.findViewById(R.id.SearchTextInput);
        input.setText(text);
        ShadowLooper.idleMainLooper();
        return (TextView) page.findViewById(R.id.float_search_or_cancel);
    }

    @Test
    public void typedWordsAreSearched() {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        TextView button = (TextView) page.findViewById(R.id.float_search_or_cancel);
        assertEquals(app.getString(R.string.search_cancel), button.getText().toString());

        View input = page.findViewById(R.id.SearchTextInput);
        Taps.tap(input);
        button = typeAndGetButton(page, "weather");
        assertEquals(app.getString(R.string.search_baidu), button.getText().toString());
        View clear = page.findViewById(R.id.float_clear_content);
        assertTrue(input.getWidth() + " wide, clear at " + clear.getLeft(),
                input.getWidth() > 0 && input.getRight() <= clear.getLeft());
        // Typing started a background prefetch; the search is what the tap starts.
        shadowOf(app).clearNextStartedActivities();
        Taps.tap(button);

        Intent result = shadowOf(app).getNextStartedActivity();
        Uri url = Uri.parse(result.getStringExtra("key_url"));
        assertEquals("weather", url.getQueryParameter("word"));
        assertEquals("weather", result.getStringExtra("key_user_input"));
    }

    /** The keyboard's Go key on a typed local address opens that page, as the Visit button does. */
    @Test
    public void goKeyVisitsTypedAddress() throws Exception {
        try (TestServer server = TestServer.start("<html><body>page</body></html>")) {
            String address = server.url() + "/page.html";
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
            EditText input = (EditText) page.findViewById(R.id.SearchTextInput);
            Taps.tap(input);
            typeAndGetButton(page, address);
            shadowOf(app).clearNextStartedActivities();
            input.onEditorAction(EditorInfo.IME_ACTION_GO);
            ShadowLooper.idleMainLooper();

            String url = shadowOf(app).getNextStartedActivity().getStringExtra("key_url");
            assertTrue(url, url.equals(address) || address.equals(Uri.parse(url).getQueryParameter("src")));
        }
    }

    /** An address is visited, not searched; emptying the box goes back to "Cancel". */
    @Test
    public void typedAddressIsVisitedAndEmptyBoxCancels() {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        TextView button = typeAndGetButton(page, "www.example.com/news");
        assertEquals(app.getString(R.string.search_visit), button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The address goes to the page loader as it was typed.
        Uri url = Uri.parse(opened.getStringExtra("key_url"));
        assertEquals("www.example.com/news", url.getQueryParameter("src"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        typeAndGetButton(again, "tea");
        button = typeAndGetButton(again, "");
        assertEquals(app.getString(R.string.search_cancel), button.getText().toString());
    }
}
