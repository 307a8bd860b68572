package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.navigation.NavigationCacheManager;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Suggesting navigation icons: a light page's channel guide asks the sort service for icons; the
 * ones already on the panel are dropped, the card over the page (its back item) offers the rest,
 * and adding puts them on the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class RecDialogManagerTest {
    private final List<String> posted = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        NavigationCacheManager.clearCache();
        RecDialogManager.releaseInstance();
    }

    private static NavigationItem item(String name, String type, int id) {
        return new NavigationItem(name, type, "", "", "baiduboxapp://v1/" + type + "/open", 0, id, "1", "", "");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void suggestedIconsNotOnThePanelAreOfferedOverThePageAndAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String reply = "{\"errno\":\"0\",\"data\":{\"173\":{\"desc\":\"Try these\",\"items\":["
                + "{\"name\":\"\u5c0f\u8bf4\",\"type\":\"novel\",\"icon\":\"\"},"
                + "{\"name\":\"Lighthouses\",\"type\":\"video\",\"icon\":\"\"}]}}}";
        server = TestServer.create();
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            synchronized (posted) {
                posted.add(exchange.getRequestURI() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        // The novel icon is on the panel; the video icon was taken off and can be added back.
        String uid = AccountUidProvider.getUid(app);
        ArrayList<NavigationItem> both = new ArrayList<>();
        both.add(item("\u5c0f\u8bf4", "novel", 1));
        both.add(item("Lighthouses", "video", 2));
        NavigationUtils.saveItems(app, both, "added", uid);
        ArrayList<NavigationItem> novel = new ArrayList<>();
        novel.add(both.get(0));
        NavigationUtils.saveItems(app, novel, "added", uid);
        ArrayList<NavigationItem> video = new ArrayList<>();
        video.add(both.get(1));
        NavigationUtils.saveItems(app, video, "addable", uid);

        // A light page opened with a channel guide.
        LightBrowserActivity.startLightBrowserActivity(app, "http://page.example/a.html");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity().putExtra(LightBrowserActivity.SCHEME_NAVIGATION_REC_KEY,
                "{\"channelguide\":{\"source\":\"guide1\",\"type\":[\"novel\",\"video\"]}}");
        LightBrowserActivity page = Robolectric.buildActivity(LightBrowserActivity.class, intent).setup().get();
        RecDialogManager manager = RecDialogManager.getInstance(app);
        long end = System.currentTimeMillis() + 10000;
        while (!manager.isReady() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(manager.isReady());
        synchronized (posted) {
            assertTrue(posted.toString(), posted.get(0).contains("cmd=173") && posted.get(0).contains("\"novel\""));
        }

        // The light page's back item shows the card, with the page in sight around it.
        Taps.tap(page.findViewById(R.id.common_tool_item_back));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationRecDialogActivity.class.getName(), started.getComponent().getClassName());
        NavigationRecDialogActivity dialog = Robolectric.buildActivity(NavigationRecDialogActivity.class, started)
                .setup().get();
        Shadows.shadowOf(dialog.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View root = dialog.getWindow().getDecorView();
        assertTrue(dialog.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        assertEquals(0, Color.alpha(shot.getPixel(1, 1)));
        // The one suggested icon's column shows its whole name.
        TextView name = find(root, "Lighthouses");
        Rect shown = new Rect();
        assertTrue(name.getGlobalVisibleRect(shown) && shown.width() == name.getWidth() && name.getLineCount() == 1
                && name.getLayout().getEllipsisCount(0) == 0 && name.getLayout().getLineWidth(0) <= name.getWidth());
        assertNull(find(root, "\u5c0f\u8bf4"));

        dialog.findViewById(R.id.navigation_dialog_add_button).performClick();
        end = System.currentTimeMillis() + 10000;
        while (NavigationUtils.getAddedItems(app, uid).size() < 2 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(dialog.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        List<NavigationItem> added = NavigationUtils.getAddedItems(app, uid);
        assertEquals(2, added.size());
        assertEquals("video", added.get(1).getType());
        assertFalse(manager.isReady());
    }
}
