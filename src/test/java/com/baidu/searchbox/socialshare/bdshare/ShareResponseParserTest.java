/*
 * Feeds ShareResponseParser four bodies: a success whose toast comes from data, a failure whose
 * errmsg also becomes the toast, and two unreadable bodies that both give error code -1.
 */
package com.baidu.searchbox.socialshare.bdshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules ShareDataCallback relies on when it reads the share-to-friends answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareResponseParserTest {

    @Test
    public void readsCodeMessageAndToastWithFallbacks() {
        ShareResponseParser parser = new ShareResponseParser();

        ShareResponse ok = parser.parse("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"toast\":\"sent\"}}");
        assertEquals(0, ok.errorCode);
        assertEquals("sent", ok.toastMessage);

        // This answer has no data object, yet the toast still falls back to errmsg.
        ShareResponse failed = parser.parse("{\"errno\":3,\"errmsg\":\"too many\"}");
        assertEquals(3, failed.errorCode);
        assertEquals("too many", failed.errorMsg);
        assertEquals("too many", failed.toastMessage);

        // Non-JSON text and an empty string both give -1, a value that neither valid answer uses.
        assertEquals(-1, parser.parse("<html>").errorCode);
        assertEquals(-1, parser.parse("").errorCode);
    }
}
