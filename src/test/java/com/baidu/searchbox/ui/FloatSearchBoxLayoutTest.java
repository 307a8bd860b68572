package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search page's input box: typed words turn its button from "Cancel" to "Search", and a tap
 * opens the result page for them; a typed address is visited as it is.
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

        button = typeAndGetButton(page, "weather");
        assertEquals(app.getString(R.string.search_baidu), button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();

        Intent result = shadowOf(app).getNextStartedActivity();
        Uri url = Uri.parse(result.getStringExtra("key_url"));
        assertEquals("weather", url.getQueryParameter("word"));
        assertEquals("weather", result.getStringExtra("key_user_input"));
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
