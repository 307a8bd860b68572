/*
 * Runs the two picture viewers against a local HTTP server that the config file names as the
 * search host. The server keeps each request as its query plus its URL-decoded body, so the
 * gallery test can check the order and payload of the feed calls. Only a cmd=105 request gets
 * pictures back; any other gets empty data. The quick viewer tests start it through
 * startFromParams and build the intent it records. They then check paging, the index label, saving
 * a picture and the drag to close.
 */
package com.baidu.searchbox.discovery.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The picture viewers: a feed card's gallery asks the feed server (cmd 105, then the related
 * albums with cmd 106) for the set named by its "context" and shows each picture with its
 * description; the quick viewer pages through the URLs that the browser menu hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowseJobsTest {
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    /**
     * Filled on the server's thread, hence the synchronized add; each entry is the query, a space,
     * then the decoded body.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body in 4 KB chunks until read gives no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String query = exchange.getRequestURI().getQuery();
            synchronized (requests) {
                requests.add(query + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            }
            // The default reply for any request other than cmd 105, such as the follow-up cmd 106.
            String reply = "{\"errno\":\"0\",\"data\":{}}";
            if (query.contains("cmd=105")) {
                // Two items, so the gallery's index reads 1/2 on the first; the image URLs point
                // at port 1 on the loopback address.
                reply = "{\"errno\":\"0\",\"data\":{\"105\":{\"nid\":\"p1\",\"items\":["
                        + "{\"title\":\"Fox\",\"desc\":\"A red fox\",\"image\":\"http://127.0.0.1:1/fox.jpg\"},"
                        + "{\"title\":\"Hill\",\"desc\":\"A snowy hill\",\"image\":\"http://127.0.0.1:1/hill.jpg\"}]}}}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        // Points the search host at the local server; loadConfig then rereads the file.
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        SearchBoxConfig.loadConfig(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    /**
     * Depth-first search for a shown TextView whose text contains the given text. Hidden views
     * never match, so the check fails while the description is not displayed.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void feedGalleryShowsTheServersPicturesWithTheirDescriptions() throws Exception {
        // The context extra is the JSON that both feed requests must carry as their data
        // parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBrowseActivity.class)
                .putExtra("context", "{\"nid\":\"p1\"}");
        PictureBrowseActivity gallery = Robolectric.buildActivity(PictureBrowseActivity.class, intent).setup().get();
        View root = gallery.getWindow().getDecorView();
        // One 10-second deadline covers both waits: first for the description, then for the second
        // request.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !hasText(root, "A red fox")) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The label holds the index 1/2 and the first picture's description, separated by three
        // spaces.
        assertTrue(hasText(root, "1/2   A red fox"));
        // A nonzero height shows the label was laid out, not just filled.
        assertTrue(com.baidu.searchbox.config.TextViews.findContaining(root, "A red fox").getHeight() > 0);
        while (System.currentTimeMillis() < end && requests.size() < 2) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String sent = requests.toString();
        // Bodies are URL-decoded before they are recorded, so the check compares against the raw
        // JSON; the whole request list is the failure message.
        assertTrue(sent, requests.get(0).contains("action=feed&cmd=105")
                && requests.get(0).endsWith(" data={\"nid\":\"p1\"}"));
        assertTrue(sent, requests.get(1).contains("action=feed&cmd=106")
                && requests.get(1).endsWith(" data={\"nid\":\"p1\"}"));
    }

    @Test
    public void quickViewerPagesThroughTheMenusPictures() {
        Application app = RuntimeEnvironment.getApplication();
        // Three URLs with index 1, counted from zero, open on the second picture, so the label
        // reads 2/3.
        LightPictureBrowseActivity.startFromParams(app, new PictureBrowseParams()
                .setUrls(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg",
                        "http://127.0.0.1:1/c.jpg")))
                .setIndex(1).setSource("menu_light"));
        // startFromParams only records the start; the recorded intent is then built into a real
        // activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        LightPictureBrowseActivity viewer = Robolectric.buildActivity(LightPictureBrowseActivity.class, intent)
                .setup().get();
        TextView index = (TextView) viewer.findViewById(R.id.picture_simple_desc_index);
        assertEquals("2/3", index.getText().toString());

        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.light_picture_pager)).setCurrentItem(2);
        // Paging to item 2 updates the label once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", index.getText().toString());

        viewer.onClose();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void quickViewerSavesThePictureAndEndsItsDownloadThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted; the picture is read from it and saved under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File fox = new File(Environment.getExternalStorageDirectory(), "fox.jpg");
        // A three-byte file is enough, because the test checks only that a copy lands in the
        // downloads folder, not what it holds.
        Files.write(fox.toPath(), new byte[] {1, 2, 3});
        LightPictureBrowseActivity.startFromParams(app, new PictureBrowseParams()
                .setUrls(new ArrayList<>(Arrays.asList(Uri.fromFile(fox).toString()))).setSource("menu_light"));
        LightPictureBrowseActivity viewer = Robolectric.buildActivity(LightPictureBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Threads alive before the tap. Any thread that appears after it with a name ending in
        // Download_Picture_Thread is the save's, and it must end within 5 seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Taps.tap(viewer.findViewById(R.id.picture_simple_desc_download));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("Download_Picture_Thread") && !before.contains(thread)) {
                thread.join(5000);
                assertFalse("the download thread has ended", thread.isAlive());
            }
        }
        // Exactly one entry is expected in the downloads folder under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "baidu/searchbox/downloads");
        assertEquals(1, saved.list().length);
    }

    @Test
    public void theQuickViewerClosesWhenAFarDragIsLetGoNotWhileItIsHeld() {
        Application app = RuntimeEnvironment.getApplication();
        LightPictureBrowseActivity.startFromParams(app, new PictureBrowseParams()
                .setUrls(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.jpg"))).setSource("menu_light"));
        LightPictureBrowseActivity viewer = Robolectric.buildActivity(LightPictureBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = viewer.getWindow().getDecorView();
        View drag = viewer.findViewById(R.id.drag_view);
        // An offscreen bitmap the size of the window, so the view tree can be drawn after each
        // event.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The finger goes 400 px down, past the 300 px that close the viewer, and stays down.
        long t = SystemClock.uptimeMillis();
        // After the press at y 20, moves run from y 40 to 420 in 20 px steps, all stamped with the
        // same time.
        int x = drag.getWidth() / 2;
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            root.draw(canvas);
        }
        assertFalse(viewer.isFinishing());
        // Let go, the picture slides away and the viewer closes.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 420, 0));
        // Up to 100 frames of 16 ms looper time, each one drawn, give the slide-away room to
        // finish the activity.
        for (int i = 0; i < 100 && !viewer.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        assertTrue(viewer.isFinishing());
    }
}
