/*
 * Checks the two rules that dispatch builds on. A string counts as an app scheme URI only with the
 * baiduboxapp scheme and a host made of v plus a number. A SchemeRequest walks the URI path one
 * segment at a time and answers parameter lookups along the way.
 */
package com.baidu.searchbox.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.baidu.searchbox.scheme.util.SchemeUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that scheme dispatch rests on: which URIs are app schemes, and how a request is walked. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRequestTest {

    @Test
    public void appSchemeNeedsVersionedHost() {
        // The host must be "v" followed by digits: "utils" is not versioned, and the http scheme
        // fails even with a versioned host.
        assertTrue(SchemeUris.isSchemeUriString("baiduboxapp://v7/novel/open?x=1"));
        assertFalse(SchemeUris.isSchemeUriString("baiduboxapp://utils/open"));
        assertFalse(SchemeUris.isSchemeUriString("http://v7/novel"));
        // The leading V may be upper case; a host whose tail is not a number gives −1 rather than
        // an error.
        assertEquals(12, SchemeUris.getVersion(Uri.parse("baiduboxapp://V12/a")));
        assertEquals(-1, SchemeUris.getVersion(Uri.parse("baiduboxapp://vx/a")));
    }

    @Test
    public void segmentsAreConsumedOneLevelAtATime() {
        SchemeRequest request = new SchemeRequest(Uri.parse("baiduboxapp://v1/novel/open?id=5&id=6"));
        // Before the first advance there is no current segment, so peeking with false returns
        // null.
        assertNull(request.nextPathSegment(false));
        assertEquals("novel", request.nextPathSegment(true));
        // Passing false re-reads the current segment without moving, so "novel" comes back again.
        assertEquals("novel", request.nextPathSegment(false));
        assertEquals("open", request.nextPathSegment(true));
        // Advancing past the last segment "open" gives null.
        assertNull(request.nextPathSegment(true));
        // With the id parameter repeated, the first value, "5", is the one returned.
        assertEquals("5", request.getParam("id"));

        request.removeParam("id");
        // The copy starts its walk over at "novel" and still answers "5" for id, even though
        // removeParam was called on the original. Its source reads "inside".
        SchemeRequest copy = request.copy();
        assertEquals("novel", copy.nextPathSegment(true));
        assertEquals("5", copy.getParam("id"));
        assertEquals("inside", copy.getSource());
    }
}
