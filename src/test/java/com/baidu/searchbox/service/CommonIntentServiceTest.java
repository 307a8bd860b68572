/*
 * Starts CommonIntentService with unzip requests built by unzipRequest and checks the written
 * files and the done broadcasts. Each test writes a zip under the app's files folder and registers
 * a receiver for the done action in its own category. It then starts the service and polls the
 * main looper until enough answers arrive. The first test also checks that an entry named with
 * "../" does not land beside the target folder. The second sends the same request twice and checks
 * that nested entries are written.
 */
package com.baidu.searchbox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The common service unzips a file on request, keeps every entry inside the target folder, and
 * tells the asker by a broadcast in its category.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonIntentServiceTest {

    /** Listens for the answers in the category and returns the request to unzip zip into out. */
    private static Intent unzipRequest(String category, File zip, File out, final List<Intent> answers) {
        Application app = RuntimeEnvironment.getApplication();
        // The filter requires both the done action and the given category, so each test only
        // collects answers tagged with its own category.
        IntentFilter filter = new IntentFilter("com.baidu.searchbox.action.common.UNZIP_FILE_DONE");
        filter.addCategory(category);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        // The extras name the category to answer in, the zip to read and the folder to write into.
        return new Intent("com.baidu.searchbox.action.common.UNZIP_FILE")
                .setClass(app, CommonIntentService.class)
                .putExtra("EXTRA_UNZIP_FILE_DONE_CATEGORY", category)
                .putExtra("EXTRA_UNZIP_SOURCE_FILE", zip.getPath())
                .putExtra("EXTRA_UNZIP_SAVE_PATH", out.getPath());
    }

    @Test
    public void unzipRequestWritesTheEntriesAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "unzip");
        File out = new File(dir, "out");
        out.mkdirs();
        File zip = new File(dir, "in.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("a.txt"));
            zos.write("hello".getBytes(StandardCharsets.UTF_8));
            // This entry name starts with "../", so simply joining it to out would resolve to dir;
            // the assertion on evil.txt checks that no such file appears there.
            zos.putNextEntry(new ZipEntry("../evil.txt"));
            zos.write("x".getBytes(StandardCharsets.UTF_8));
        }
        List<Intent> answers = new ArrayList<>();
        Intent intent = unzipRequest("test.unzip", zip, out, answers);

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(CommonIntentService.class, intent).create().startCommand(0, 1);
        // Polls for up to about two seconds (100 rounds of 20 ms) until the first answer arrives.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("hello", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "evil.txt").exists());
        // Exactly one answer is expected for the whole zip, even though it holds two entries.
        assertEquals(1, answers.size());
        assertEquals(zip.getPath(), answers.get(0).getStringExtra("EXTRA_UNZIP_SOURCE_FILE"));
    }

    @Test
    public void unzipRequestTwiceWritesNestedEntriesBothTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "unzip2");
        File out = new File(dir, "out");
        out.mkdirs();
        File zip = new File(dir, "in.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // "docs/" is a directory entry ahead of its file, while "img/b.txt" has no directory
            // entry, so its parent folder must come from the file path alone.
            zos.putNextEntry(new ZipEntry("docs/"));
            zos.putNextEntry(new ZipEntry("docs/a.txt"));
            zos.write("hello".getBytes(StandardCharsets.UTF_8));
            zos.putNextEntry(new ZipEntry("img/b.txt"));
            zos.write("world".getBytes(StandardCharsets.UTF_8));
        }
        List<Intent> answers = new ArrayList<>();
        Intent intent = unzipRequest("test.unzip2", zip, out, answers);

        // The same intent is started on a new service each round with start id n, and the wait
        // lasts until n answers arrive, so the second run begins only after the first has
        // answered.
        for (int n = 1; n <= 2; n++) {
            Robolectric.buildService(CommonIntentService.class, intent).create().startCommand(0, n);
            for (int i = 0; i < 100 && answers.size() < n; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }

        assertEquals(2, answers.size());
        // Both answers echo the save path from the request.
        assertEquals(out.getPath(), answers.get(0).getStringExtra("EXTRA_UNZIP_SAVE_PATH"));
        assertEquals(out.getPath(), answers.get(1).getStringExtra("EXTRA_UNZIP_SAVE_PATH"));
        assertEquals("hello", new String(Files.readAllBytes(new File(out, "docs/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("world", new String(Files.readAllBytes(new File(out, "img/b.txt").toPath()), StandardCharsets.UTF_8));
    }
}
