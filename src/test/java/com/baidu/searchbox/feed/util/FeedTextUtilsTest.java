/*
 * Calls two helpers directly, with no Android runtime. Counts fall back to zero for text that is
 * not a plain integer, and two items match only when both are present and their ids are equal.
 */
package com.baidu.searchbox.feed.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.searchbox.feed.model.FeedItem;

import org.junit.Test;

/** Counts shown on cards and the same-item rule that read-aloud relies on. */
public class FeedTextUtilsTest {

    @Test
    public void countsThatDoNotParseAreZero() {
        assertEquals(12, FeedTextUtils.parseCount(" 12 "));
        assertEquals(0, FeedTextUtils.parseCount("12w"));
        assertEquals(0, FeedTextUtils.parseCount(null));
    }

    @Test
    public void sameFeedNeedsBothItemsAndEqualIds() {
        FeedItem a = new FeedItem();
        a.id = "1";
        FeedItem b = new FeedItem();
        b.id = "1";
        FeedItem none = new FeedItem();
        assertTrue(FeedTextUtils.isSameFeed(a, b));
        assertFalse(FeedTextUtils.isSameFeed(a, null));
        // Two items with no id set do not match, so a missing id never counts as equal.
        assertFalse(FeedTextUtils.isSameFeed(none, new FeedItem()));
    }
}
