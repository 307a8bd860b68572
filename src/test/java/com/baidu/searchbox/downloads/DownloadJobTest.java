/*
 * Runs one APK download from queueing to the install prompt. A loopback server serves fixed bytes,
 * and SearchBoxDownloadManager queues the job and starts DownloadService. The test polls the row
 * until it completes and compares the saved file with the served bytes. It then idles the main
 * looper until the open DownloadActivity has started AppSuccessActivity, checks the path and id
 * passed to it, and builds that activity to read its dialog. The server is created inside the
 * test, so tearDown checks it for null before stopping it.
 */
package com.baidu.searchbox.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.AppSuccessActivity;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A browser download as the app runs it: queued through SearchBoxDownloadManager, transferred by
 * DownloadService from a local server into the chosen folder, then announced; the open download
 * page answers the APK's completion with the "open it?" prompt, a dialog titled Download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        ShadowStatFs.reset();
    }

    @Test
    public void downloadWritesFileAndPromptsToOpenApk() throws Exception {
        // Twenty bytes, passed to doDownload as the expected size and later compared byte for byte
        // with the saved file.
        final byte[] body = "apk-bytes-0123456789".getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The download page is set up before queueing, so it is already open when the completion
        // arrives; it is torn down at the end.
        ActivityController<DownloadActivity> page = Robolectric.buildActivity(DownloadActivity.class).setup();
        File dir = new File(app.getFilesDir(), "dl");
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100, 100, 100);

        long id = SearchBoxDownloadManager.getInstance(app).doDownload(
                "http://localhost:" + server.getAddress().getPort() + "/app.apk", "ua", dir.getPath(),
                null, "application/vnd.android.package-archive", body.length);

        // doDownload itself must have started the service. Robolectric only records the start, so
        // the test drives that same intent by hand.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the store starts the download service", start);
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        int status = 0;
        // Up to 100 polls of 100 ms, about ten seconds, ending as soon as the status counts as
        // completed. The status is read only after each sleep.
        for (int i = 0; i < 100 && !Downloads.isStatusCompleted(status); i++) {
            Thread.sleep(100);
            status = status(app, id);
        }
        assertEquals(Downloads.STATUS_SUCCESS, status);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "app.apk").toPath()));

        Intent prompt = null;
        // Each round idles the main looper so posted work runs, then drains every recorded
        // activity start and keeps the one aimed at AppSuccessActivity. It sleeps 50 ms only while
        // none has appeared, for up to 100 rounds.
        for (int i = 0; i < 100 && prompt == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (AppSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
                    prompt = next;
                }
            }
            if (prompt == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the download page opens the app prompt", prompt);
        // The prompt must carry the full path in the chosen folder and the id that doDownload
        // returned; the default of -1 makes a missing extra fail.
        assertEquals(new File(dir, "app.apk").getPath(), prompt.getStringExtra("download_filename"));
        assertEquals(id, prompt.getLongExtra("download_id", -1));
        // The prompt asks to install under a title that fits it.
        Robolectric.buildActivity(AppSuccessActivity.class, prompt).setup();
        // The latest dialog is the one AppSuccessActivity has just shown, and its decor view holds
        // the title and the message.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TextViews.findShown(dialog, "Download"));
        assertNotNull(TextViews.findContaining(dialog, "has been downloaded. Install it now?"));
        page.pause().stop().destroy();
    }

    private static int status(Application app, long id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id),
                new String[]{Downloads.COLUMN_STATUS}, null, null, null);
        try {
            // Returns 0 when no row matches; the finally block closes the cursor on both paths.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
