package com.baidu.searchbox.qrcode.result.webfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Telling a link to a file from a web page: the file name is the last path segment, its suffix
 * names the kind of file, and page suffixes and plain hosts are pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSuffixParserTest {

    @Test
    public void linksAreSortedByTheirFileSuffix() {
        Context context = RuntimeEnvironment.getApplication();
        UrlType apk = FileSuffixParser.parserUrl(context, "http://dl.example.com/app/v2/Tool.APK?from=qr");
        assertEquals("Tool.APK", apk.getFileName());
        assertEquals(3, apk.getType());
        assertEquals(0, FileSuffixParser.parserUrl(context, "https://v.example.com/clip.mp4").getType());
        assertEquals(-1, FileSuffixParser.parserUrl(context, "http://www.example.com/index.php?id=1").getType());
        assertEquals(-1, FileSuffixParser.parserUrl(context, "http://www.example.com").getType());
        assertEquals(-1, FileSuffixParser.parserUrl(context, "not a link").getType());

        assertTrue(WebFileChecker.checkWebFile(context, "http://example.com/docs/report.pdf"));
        assertFalse(WebFileChecker.checkWebFile(context, "http://example.com/docs/"));
    }
}
