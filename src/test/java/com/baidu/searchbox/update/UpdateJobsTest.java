/*
 * Runs three update flows through the app's own classes under Robolectric. The first starts a
 * local TestServer and points SEARCH_BOX_HOST at it. It then triggers a normal update check and
 * waits for the request to arrive before inspecting its query and body. The second writes an empty
 * apk file, opens the ready-package screen on it and clicks the dialog's positive button,
 * expecting an ACTION_VIEW intent with the Android package MIME type. The third passes the page's
 * JavaScript bridge data whose sign was not made from it, and expects the dialog to close with the
 * invalid-data toast and no download started.
 */
package com.baidu.searchbox.update;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Update jobs: the check posts to the update server, a downloaded package goes to the installer,
 * and data the update page passes on is refused unless signed for the update certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /**
     * Only the first test creates a server; keeping it in a field lets tearDown close it even when
     * an assertion fails first.
     */
    private TestServer server;

    @After
    public void tearDown() {
        // Null in the tests that never start a server.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void checkUpdatePostsInstalledVersionToUpdateServer() throws Exception {
        // Slot 0 holds the request query and slot 1 the request body; an array lets the handler
        // lambda store values that the test thread reads after the latch opens.
        final String[] seen = new String[2];
        // The handler counts this down once, after it has replied, so both slots are filled by the
        // time the latch opens.
        final CountDownLatch got = new CountDownLatch(1);
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            seen[0] = exchange.getRequestURI().getQuery();
            seen[1] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // The reply is an empty JSON object sent with its exact length, so the client sees a
            // complete response.
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            got.countDown();
        });
        // Points the app's SEARCH_BOX_HOST setting at this server; the assertion below confirms it
        // through the update URL.
        server.pointConfig("SEARCH_BOX_HOST");

        Application app = RuntimeEnvironment.getApplication();
        // The update URL itself is the failure message, so a wrong host shows in the report.
        assertTrue(SearchBoxConfig.getUpdateUrl(), SearchBoxConfig.getUpdateUrl().startsWith("http://127.0.0.1"));
        VersionUpdateChecker.getInstance(app).checkUpdateNormal(app, null);
        // The check may post work to the main looper before its request goes out, so each round
        // idles the looper and then waits up to 100 ms; the loop stops after 100 rounds or once
        // the handler has counted down.
        for (int i = 0; i < 100 && got.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            got.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("no request reached the update server", got.await(1, TimeUnit.SECONDS));
        assertTrue(seen[0], seen[0].contains("action=update"));
        // version= may be sent in either the query or the POST body, so the two are searched
        // together.
        assertTrue(seen[0] + seen[1], (seen[0] + seen[1]).contains("version="));
    }

    @Test
    public void confirmingReadyPackageOpensSystemInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted so getExternalFilesDir returns a directory that can
        // hold the package.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        apk.getParentFile().mkdirs();
        // An empty file is enough, because only the path has to exist.
        new FileWriter(apk).close();
        Intent intent = new Intent(app, UpdatePackageReadyActivity.class)
                .putExtra("key_content", "Version 9 is ready")
                .putExtra("path", apk.getAbsolutePath());
        Robolectric.buildActivity(UpdatePackageReadyActivity.class, intent).setup();

        // The ready screen shows its message in a dialog, and the newest dialog is the one it
        // raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, "Version 9 is ready"));
        // Clicks the view whose text is the positive-button string, then idles the looper so any
        // activity start it posts is recorded.
        find(root, app.getString(com.baidu.searchbox.R.string.dialog_positive_button_text)).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        // Other activities may have been started before the installer, so intents are drained
        // until an ACTION_VIEW one appears or none remain.
        while (started != null && !Intent.ACTION_VIEW.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        // The latest toast text is added to the message to show why no installer was started.
        assertNotNull("no installer started: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), started);
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void updatePageDataNotSignedForUpdateCertificateIsRefused() {
        // The activity is only created; it serves as the context and owner for the bridge and its
        // views.
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class).create().get();
        UpdateInfo info = new UpdateInfo();
        info.setRn("rn-1");
        UpdateJavaScriptInterface page = new UpdateJavaScriptInterface(dialog,
                new com.baidu.searchbox.lib.widget.BaseWebView(dialog), new android.widget.ImageView(dialog), info);
        String data = android.util.Base64.encodeToString(
                "{\"file_url\":\"http://dl.example/new.apk\",\"file_md5\":\"00\"}".getBytes(),
                android.util.Base64.NO_WRAP);
        // The sign is 256 bytes that were not produced by signing data, so verification must
        // reject the pair.
        String sign = android.util.Base64.encodeToString(new byte[256], android.util.Base64.NO_WRAP);

        // The argument is the JSON envelope with data and sign fields, both Base64 without line
        // breaks, as a page would pass it.
        page.now("{\"data\":\"" + data + "\",\"sign\":\"" + sign + "\"}");
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.baidu.searchbox.R.string.update_data_invalid),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No download for this info may have begun after the refusal.
        assertTrue(!UpdateDialogHelper.isDownloading(info));
    }
}
