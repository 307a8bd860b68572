/*
 * Checks two rules of the download engine against an HTTP server on the loopback address. A 404
 * leaves an HTTP-error row, no file and no completion broadcast. Deleting finished downloads
 * removes the file only when the first argument of deleteDownload is true. setUp starts the server
 * and creates a folder with registered disk stats before each test, and tearDown stops and resets
 * both. Each test queues work through download, which starts DownloadService and polls the row
 * through status until it reaches a completed status or the time runs out.
 */
package com.baidu.searchbox.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The download engine's error and removal rules: a server error ends the download as an HTTP
 * error with no file and no completion broadcast; removing a finished download deletes its file
 * only when asked to, and its row either way.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineRulesTest {
    /**
     * Sent as the whole body for every path that starts with /ok; its length also goes into the
     * Content-Length header.
     */
    private final byte[] body = "file-bytes".getBytes();
    private HttpServer server;
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which download reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/ok");
            // A length of -1 sends no body, so /missing.pdf gets a bare 404 while /ok paths get
            // exactly body.length bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "dl");
        dir.mkdirs();
        // Gives StatFs on the folder 100 total, free and available blocks, so any space check on
        // it finds room instead of an empty disk.
        ShadowStatFs.registerStats(dir, 100, 100, 100);
    }

    @After
    public void tearDown() {
        // Stops with no delay and clears the registered stats, so the next test starts without
        // them.
        server.stop(0);
        ShadowStatFs.reset();
    }

    @Test
    public void serverErrorEndsWithoutFileOrCompletion() throws Exception {
        long id = download("/missing.pdf");
        assertEquals(Downloads.STATUS_HTTP_ERROR, status(id));
        assertFalse(new File(dir, "missing.pdf").exists());
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("no completion for a failed download",
                    "com.baidu.searchbox.download.COMPLETE".equals(sent.getAction()));
        }
    }

    @Test
    public void removingDeletesTheFileOnlyWhenAsked() throws Exception {
        long kept = download("/ok-kept.pdf");
        long gone = download("/ok-gone.pdf");
        // Only the second download's status is checked before the deletes; for the kept one, only
        // its file is checked afterwards.
        assertEquals(Downloads.STATUS_SUCCESS, status(gone));

        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(app);
        manager.deleteDownload(false, kept);
        manager.deleteDownload(true, gone);
        // The service is started again after both deletes, and the file and row checks below come
        // only after this run.
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class))
                .create().startCommand(0, 1);

        assertTrue(new File(dir, "ok-kept.pdf").exists());
        assertFalse(new File(dir, "ok-gone.pdf").exists());
        // status returns 0 when no row matches, so these two lines check that both rows are gone,
        // including the one whose file is kept.
        assertEquals(0, status(kept));
        assertEquals(0, status(gone));
    }

    /** Queues a download from the local server, runs the service until it ends; returns its id. */
    private long download(String path) throws Exception {
        long id = SearchBoxDownloadManager.getInstance(app).doDownload(
                "http://localhost:" + server.getAddress().getPort() + path, "ua", dir.getPath(), null, null, 0);
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class))
                .create().startCommand(0, 1);
        // Polls at most 100 times at 50 ms, about 5 seconds, and returns the id even if the
        // download never completed; the caller's status assertion then fails.
        for (int i = 0; i < 100 && !Downloads.isStatusCompleted(status(id)); i++) {
            Thread.sleep(50);
        }
        return id;
    }

    /** The row's status, or 0 when the row is gone. */
    private int status(long id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id),
                new String[]{Downloads.COLUMN_STATUS}, null, null, null);
        try {
            // An empty cursor means the row was deleted; the finally block closes the cursor on
            // both paths.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
