package com.baidu.searchbox.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Input limits count an ASCII sign as half a unit and any other character as one. */
public class StreamUtilsTest {

    @Test
    public void lengthCountsAsciiHalf() {
        assertEquals(2f, StreamUtils.getWeightedLength("ab中"), 0f);
        assertEquals(2, StreamUtils.getLength("abc"));
        assertEquals(3, StreamUtils.getLength("中文a"));
        assertEquals(0, StreamUtils.getLength(null));
    }
}
