/*
 * Tests the ReaderManager singleton obtained from the application context. Starting a reader
 * reaches the host only through ReaderManagerCallback.onDynamicLoadApk, whose second argument is
 * the open-book intent. Bookmarks are parsed from a protobuf file in Paths.cacheDirectory(), named
 * by book id and type. The model and resource service callbacks exist only once a
 * DataServiceCallback is set, and both expose it. Because the manager is shared between tests,
 * tearDown clears its callbacks.
 */
package com.baidu.android.readersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmark.BookMarkProto;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening a book hands the reader plug-in an intent through the host's callback, and bookmarks
 * are read from the book's file in the reader's cache folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderManagerTest {

    /**
     * Every getInstance call gets this same application context, so all tests work with one shared
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this, a callback set by one test would stay on the shared manager and receive
        // calls in the next test.
        ReaderManager.getInstance(context).clearCallbacks();
    }

    @Test
    public void startReaderHandsThePluginAViewIntentOnlyOnceACallbackIsSet() {
        ReaderManager manager = ReaderManager.getInstance(context);
        BookInfo book = new BookInfo("42", "Book", 1, 0, "0", 0f, "c1", null);
        // This start runs before any callback is set; it must not throw, and it has nothing it
        // could report to.
        manager.startReader(book);

        final List<Intent> launched = new ArrayList<Intent>();
        // A dynamic proxy implements the callback interface without writing out its methods. It
        // records args[1] of onDynamicLoadApk and returns null for every call.
        ReaderManagerCallback callback = (ReaderManagerCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReaderManagerCallback.class},
                (proxy, method, args) -> {
                    if ("onDynamicLoadApk".equals(method.getName())) {
                        launched.add((Intent) args[1]);
                    }
                    return null;
                });
        manager.setReaderManagerCallback(callback);
        manager.startReader(book);

        // Exactly one intent means only the start made after the callback was set reached the
        // host.
        assertEquals(1, launched.size());
        Intent intent = launched.get(0);
        assertEquals(ReaderManager.ACTION_OPEN_BOOK, intent.getAction());
        assertEquals(ReaderManager.SDK_PACKAGENAME, intent.getComponent().getPackageName());
        // The book travels as a Serializable extra; its id "42" shows that the same book reached
        // the intent.
        assertEquals("42", ((BookInfo) intent.getSerializableExtra(ReaderManager.EXTRA_PARAM_BOOK_INFO)).getId());
    }

    @Test
    public void getBookMarksSyncReadsTheBookmarkFileOfTheBookAndType() throws Exception {
        ReaderManager manager = ReaderManager.getInstance(context);
        // init is called with the books path before any bookmark read; the bookmark file itself is
        // looked for in Paths.cacheDirectory().
        manager.init("/readertest/Books");
        BookInfo book = new BookInfo("7", "Book", 0, 0, "0", 0f, "c1", null);
        // No bookmark file exists yet, so the result must be null, not an empty list.
        assertNull(manager.getBookMarksSync(book));

        // Book type 0 is stored under type 1 in the file name.
        File file = new File(Paths.cacheDirectory(), "7_1.bookmark");
        // Creates the cache folder, which a fresh test environment may not have.
        file.getParentFile().mkdirs();
        BookMarkProto.BookMarkList list = BookMarkProto.BookMarkList.newBuilder()
                .addBookmarks(BookMarkProto.BookMarkList.BookMark.newBuilder()
                        .setChapter("Chapter 3").setChapterIndex(2))
                .build();
        // The list is written with writeTo and the stream is closed before reading, so the whole
        // message is on disk when getBookMarksSync opens the file.
        FileOutputStream out = new FileOutputStream(file);
        list.writeTo(out);
        out.close();

        // The read list must hold the one bookmark written, with its chapter name "Chapter 3" and
        // index 2.
        BookMarkList read = manager.getBookMarksSync(book);
        assertEquals(1, read.getBookmarksCount());
        assertEquals("Chapter 3", read.getBookmarks(0).getChapter());
        assertEquals(2, read.getBookmarks(0).getChapterIndex());
    }

    @Test
    public void serviceCallbacksExistOnlyWithADataCallback() {
        ReaderManager manager = ReaderManager.getInstance(context);
        // No data callback has been set yet, so there is no model service callback either.
        assertNull(manager.getModelServiceCallback());
        DataServiceCallback data = (DataServiceCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DataServiceCallback.class},
                (proxy, method, args) -> null);
        manager.setDataServiceCallback(data);
        // Both service callbacks must hand back the very same data callback object, which is
        // checked by identity, not equality.
        assertSame(data, manager.getModelServiceCallback().getDataServiceCallback());
        assertSame(data, manager.getResourceServiceCallback().getDataServiceCallback());
    }
}
