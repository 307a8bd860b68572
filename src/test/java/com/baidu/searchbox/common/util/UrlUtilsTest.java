/*
 * Chains UrlUtils calls on one URL that has a fragment. Adding a parameter keeps the value's
 * percent escapes and goes before "#". Reading returns the value as held, or null, and deleting
 * one or all parameters keeps the fragment.
 */
package com.baidu.searchbox.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** URL parameters: added before the fragment as given, read back as held, removed by name. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void addReadAndDeleteParams() {
        // "#top" moves behind the new query; the value is not encoded again, so %20 stays %20.
        String url = UrlUtils.addParam("http://h.example/p#top", "q", "a%20b%26c");
        assertEquals("http://h.example/p?q=a%20b%26c#top", url);
        url = UrlUtils.addParam(url, "n", "1");
        // The value comes back still escaped, not decoded.
        assertEquals("a%20b%26c", UrlUtils.getUrlField(url, "q"));
        assertNull(UrlUtils.getUrlField(url, "missing"));
        assertEquals("http://h.example/p?n=1#top", UrlUtils.deleteParam(url, Collections.singleton("q")));
        // Removing every parameter drops the "?" as well.
        assertEquals("http://h.example/p#top", UrlUtils.delAllParamsFromUrl(url));
        // A "baiduboxapp" prefix counts as a scheme; a bare host name does not.
        assertTrue(UrlUtils.hasScheme("baiduboxapp://x"));
        assertFalse(UrlUtils.hasScheme("www.example.com"));
    }
}
