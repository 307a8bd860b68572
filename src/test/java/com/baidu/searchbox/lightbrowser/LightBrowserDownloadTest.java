/*
 * Drives a light-browser web view through a download offer and checks what lands in the app's
 * download store. The test loads a page and fires the download listener that the view registered
 * on its WebView. It runs the main looper so the offer dialog shows, then clicks the
 * plain-download item in the dialog's list. Finally it queries the download content provider by
 * the file's URI and checks the user agent, file-name hint and MIME type. findList supplies the
 * list to click by searching the dialog's view tree.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.config.WebViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.webkit.WebView;

import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.downloads.Downloads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A download that a light-browser page starts: after the user picks a plain download in the
 * offer dialog, the file is queued in the app's download store with the page's user agent and type.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserDownloadTest {

    /**
     * Depth-first search of a view tree that returns the first ListView it meets, checking the
     * view itself before its children, or null when there is none.
     */
    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmedPageDownloadIsQueued() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightBrowserWebView view = new LightBrowserWebView(activity);
        WebView web = WebViews.webView(view);
        view.loadUrl("http://files.example/list.html");

        // Calls the listener the light-browser view registered, as the shadow recorded it, with
        // user agent "UA/1", a content disposition naming app.apk, an APK MIME type and a length
        // of 2048 bytes.
        shadowOf(web).getDownloadListener().onDownloadStart("http://files.example/app.apk", "UA/1",
                "attachment; filename=\"app.apk\"", "application/vnd.android.package-archive", 2048L);
        // Runs queued main-thread work so the offer dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.TextView sure = TextViews.find(dialog.getWindow().getDecorView(),
                activity.getString(com.baidu.searchbox.R.string.normal_download_btn));
        // The offer is a list of choices; the plain download is one of its items.
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        // performItemClick needs the item view and its row; getPositionForView maps the found
        // button text back to that row, and the id argument is 0.
        list.performItemClick(sure, list.getPositionForView(sure), 0);
        // Idles again so any work the click queued on the main thread finishes before the store is
        // queried.
        ShadowLooper.idleMainLooper();

        // Selects rows whose URI column equals the download URL; moveToFirst then proves at least
        // one row was inserted.
        Cursor c = activity.getContentResolver().query(Downloads.Content.CONTENT_URI, null,
                Downloads.COLUMN_URI + "=?", new String[] {"http://files.example/app.apk"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("UA/1", c.getString(c.getColumnIndex(Downloads.COLUMN_USER_AGENT)));
        // The file-name hint must match the name in the content disposition header.
        assertEquals("app.apk", c.getString(c.getColumnIndex(Downloads.COLUMN_FILE_NAME_HINT)));
        assertEquals("application/vnd.android.package-archive", c.getString(c.getColumnIndex(Downloads.COLUMN_MIME_TYPE)));
        c.close();
    }
}
