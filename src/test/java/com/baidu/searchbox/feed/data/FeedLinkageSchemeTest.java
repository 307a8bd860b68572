/*
 * Registers a SessionLinkageDispatcher under "feed" on a fresh SchemeDispatcher, then sends it a
 * save request followed by a query for the same nid and type. Each request is a baiduboxapp URL
 * with callback=cb and JSON params. Every answer from the handler is recorded as the callback
 * name, a space and the result. The test expects both dispatches to be handled, two answers, and
 * the second answer to carry the saved status and count.
 */
package com.baidu.searchbox.feed.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.dispatch.SchemeDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.SessionLinkageDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail pages and cards in step: a detail page's "feed/linkage" scheme saves a like count, and a
 * later query for the same nid and type gives it back through the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLinkageSchemeTest {

    @Test
    public void savedStateIsAnsweredToALaterQuery() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The light browser registers the handler under "feed" for its pages.
        SchemeDispatcher dispatcher = new SchemeDispatcher();
        dispatcher.registerHandler("feed", new SessionLinkageDispatcher());
        final List<String> answers = new ArrayList<>();
        SchemeDispatchCallback page = new SchemeDispatchCallback() {
            @Override
            public void handleSchemeDispatchCallback(String callback, String result) {
                answers.add(callback + " " + result);
            }
        };

        assertTrue(dispatcher.dispatch(RuntimeEnvironment.getApplication(), request(
                "{\"action\":\"save\",\"type\":\"pro\",\"nid\":\"n1\",\"status\":\"1\",\"count\":\"5\"}"), page));
        assertTrue(dispatcher.dispatch(RuntimeEnvironment.getApplication(), request(
                "{\"action\":\"query\",\"type\":\"pro\",\"nid\":\"n1\"}"), page));

        // The save also answers, so the query's answer is the second entry.
        assertEquals(2, answers.size());
        assertTrue(answers.get(1), answers.get(1).startsWith("cb "));
        // Dropping the three characters "cb " leaves the query's JSON result, which should hold
        // status "1" and count "5" from the save above.
        JSONObject query = new JSONObject(answers.get(1).substring(3));
        assertEquals("1", query.getString("status"));
        assertEquals("5", query.getString("count"));
    }

    private static SchemeRequest request(String params) {
        // Uri.encode escapes the JSON so its quotes, braces and commas survive as a single params
        // value.
        return new SchemeRequest(Uri.parse("baiduboxapp://v1/feed/linkage?callback=cb&params="
                + Uri.encode(params)));
    }
}
