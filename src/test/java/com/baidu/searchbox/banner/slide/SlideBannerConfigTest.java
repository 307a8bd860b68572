package com.baidu.searchbox.banner.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * Home banners from the server config: the fetch tells the banner ids held, the "hbanner" items of
 * the reply are stored in banner.pb with the pictures fetched from their imgurl, and the home feed
 * makes the banner view from them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideBannerConfigTest {

    private TestServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
        HomeSlideBannerManager.getInstance().clearBanners();
    }

    @Test
    public void bannersOfTheConfigReplyAreStoredWithTheirPictures() throws Exception {
        final String[] body = new String[1];
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] picture = png.toByteArray();
        server = TestServer.create();
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        final String imgUrl = server.url() + "/banner.png";
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                body[0] = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
                byte[] reply = ("<appcommand><do><action>promotion</action><data_set version=\"1\">"
                        + "<item type=\"hbanner\" id=\"b1\" pos=\"0\" starttime=\"0\" endtime=\"4102444800\""
                        + " imgurl=\"" + imgUrl + "\" realtj=\"1\"></item>"
                        + "</data_set></do></appcommand>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.pointConfig("CONFIG_URL=/config");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        File stored = new File(context.getFilesDir(), "banner.pb");
        long end = System.currentTimeMillis() + 20000;
        while (!stored.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(body[0], body[0].contains("\"hbanner_v\":[]"));
        assertTrue(stored.exists());
        assertEquals("[\"b1\"]", HomeSlideBannerManager.getInstance().getBannerIds().toString());
        assertNotNull("the banner's picture is kept", HomeSlideBannerManager.getInstance().getValidBanners());
        assertEquals(picture.length, HomeSlideBannerManager.getInstance().getValidBanners().get(0).getPic().size());
        // as the home feed makes its banner
        assertTrue(SlideBannerFactory.createBanner(1).createView(context, new FrameLayout(context), true)
                instanceof HomeSlideBannerView);
    }
}
