package com.baidu.searchbox.theme.skin;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The skin center: the page asks the operate service for the skin list, shows its skins (picture,
 * name and Use button) and categories, says the skins are updated, and keeps the list in its cache
 * file; Use fetches the skin's packet and applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCenterListTest {
    private final List<String> asked = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Answers each request with the bytes for its path (noting its address in asked), points the
     * config at the server on Wi-Fi and opens the skin center.
     */
    private SkinCenterNewActivity openSkinCenter(Function<String, byte[]> answer) throws IOException {
        server.createContext("/", exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestURI().toString());
            }
            byte[] bytes = answer.apply(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        Application app = RuntimeEnvironment.getApplication();
        server.pointConfig("SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return Robolectric.buildActivity(SkinCenterNewActivity.class,
                new Intent(app, SkinCenterNewActivity.class)).setup().get();
    }

    /** A 40x32 PNG: the bytes served for every picture. */
    private static byte[] picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Writes a skin packet (a zip holding an empty theme.json) named fileName in the cache dir. */
    private static File packet(String fileName) throws IOException {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("theme.json"));
            zos.write("{}".getBytes("UTF-8"));
        }
        return zip;
    }

    /**
     * The operate reply whose skin list, at the given version, holds one skin (id, name, layer color,
     * zip's sum; picture, packet and background on the server) in the Cartoon category.
     */
    private String skinList(File zip, String id, String name, String color, String version) {
        final String skin = "{\"id\":\"" + id + "\",\"abc\":\"" + name + "\",\"thumbnail\":\"" + server.url() + "/t.png\","
                + "\"sum\":\"" + Utility.toMd5(zip, false) + "\",\"packet\":\"" + server.url() + "/p.zip\","
                + "\"layer_color\":\"" + color + "\",\"category_id\":\"2\",\"needlogin\":\"0\","
                + "\"bg\":{\"url\":\"" + server.url() + "/b.png\"}}";
        return "{\"errno\":0,\"data\":{\"publicsrv\":{\"operate\":{\"dataset\":[{\"skincenter\":"
                + "{\"version\":\"" + version + "\",\"items\":[" + skin + "],"
                + "\"categories\":[{\"id\":\"2\",\"name\":\"Cartoon\",\"img\":\"" + server.url() + "/c.png\"}]}}]}}}}";
    }

    /** The picture view of the cell whose name is shown in the given text. */
    private static SimpleDraweeView itemImage(TextView name) {
        return (SimpleDraweeView) ((View) name.getParent()).findViewById(R.id.item_image);
    }

    /** Tells the picture view's listener that its picture is in, as the image pipeline would. */
    private static void pictureArrives(SimpleDraweeView preview) {
        ControllerListener loaded = ReflectionHelpers.callInstanceMethod(preview.getController(), "getControllerListener");
        loaded.onFinalImageSet("t.png", null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void serverSkinsAreShownAndCachedAndUseAppliesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] picture = picture();
        File zip = packet("served-skin.zip");
        final byte[] packet = Files.readAllBytes(zip.toPath());
        server = TestServer.create();
        final String reply = skinList(zip, "7", "Blue sky", "#3366ff", "4");
        SkinCenterNewActivity page = openSkinCenter(path -> path.endsWith(".png") ? picture
                : path.endsWith(".zip") ? packet : reply.getBytes(StandardCharsets.UTF_8));
        View root = page.getWindow().getDecorView();
        String use = page.getString(R.string.skin_center_apply_status_not);
        long end = System.currentTimeMillis() + 15000;
        while ((findOnScreen(root, "Blue sky") == null || find(root, "Cartoon") == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        synchronized (asked) {
            assertTrue(asked.toString(), asked.toString().contains("type=operate"));
        }
        assertNotNull(find(root, "Cartoon"));
        assertEquals("Skins updated", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(app.getFilesDir(), "new_skin_data.json").exists());
        // The skin's cell, half the grid's width, shows its picture over its name; once the picture
        // is in, its Use button. (The host's image pipeline has no native memory to fetch into, so
        // the picture's arrival is told to the cell's listener as the pipeline tells it.)
        TextView name = findOnScreen(root, "Blue sky");
        assertNotNull(name);
        SimpleDraweeView preview = itemImage(name);
        assertTrue(preview.getWidth() * 2 < root.getWidth() && preview.getHeight() > name.getHeight());
        pictureArrives(preview);
        TextView button = findOnScreen(root, use);
        assertNotNull(button);

        Taps.tap(button);
        end = System.currentTimeMillis() + 15000;
        while (!"7".equals(SkinCenterNewActivity.getCurrentSkinCenterName()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("7", SkinCenterNewActivity.getCurrentSkinCenterName());
    }

    @Test
    public void useAfterAnEmptyPacketFetchesThePacketAgainAndAppliesTheSkin() throws Exception {
        final byte[] picture = picture();
        File zip = packet("retried-skin.zip");
        final byte[] packet = Files.readAllBytes(zip.toPath());
        final boolean[] broken = {true};
        server = TestServer.create();
        final String reply = skinList(zip, "8", "Green hill", "#33aa66", "5");
        // The first packet comes back empty.
        SkinCenterNewActivity page = openSkinCenter(path -> path.endsWith(".png") ? picture : path.endsWith(".zip")
                ? (broken[0] ? new byte[0] : packet) : reply.getBytes(StandardCharsets.UTF_8));
        View root = page.getWindow().getDecorView();
        String use = page.getString(R.string.skin_center_apply_status_not);
        String failed = page.getString(R.string.skin_center_set_skin_failed);
        long end = System.currentTimeMillis() + 15000;
        while (findOnScreen(root, "Green hill") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        TextView name = findOnScreen(root, "Green hill");
        assertNotNull(name);
        pictureArrives(itemImage(name));
        Taps.tap(findOnScreen(root, use));
        end = System.currentTimeMillis() + 15000;
        while (!failed.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // Use again, now that the server gives the packet.
        broken[0] = false;
        ShadowLooper.idleMainLooper();
        pictureArrives(itemImage(findOnScreen(root, "Green hill")));
        TextView button = findOnScreen(root, use);
        assertNotNull(button);
        Taps.tap(button);
        end = System.currentTimeMillis() + 15000;
        while (!"8".equals(SkinCenterNewActivity.getCurrentSkinCenterName()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("8", SkinCenterNewActivity.getCurrentSkinCenterName());
    }

    @Test
    public void skinListWithoutVersionEndsTheLoad() throws Exception {
        server = TestServer.create();
        final String reply = "{\"errno\":0,\"data\":{\"publicsrv\":{\"operate\":{\"dataset\":[{\"skincenter\":"
                + "{\"items\":[],\"categories\":[]}}]}}}}";
        // The skin list is held process-wide; an earlier case's skins must not fill this page.
        SkinDataManager.releaseInstance();
        SkinCenterNewActivity page = openSkinCenter(path -> reply.getBytes(StandardCharsets.UTF_8));
        View root = page.getWindow().getDecorView();
        String reload = page.getString(R.string.network_error_view_reload);
        // A reply whose skin list has no version is no update: the load ends and the empty page
        // offers a reload.
        long end = System.currentTimeMillis() + 15000;
        while (findShown(root, reload) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        synchronized (asked) {
            assertTrue(asked.toString(), asked.toString().contains("type=operate"));
        }
        assertNotNull(findShown(root, reload));
    }
}
