/*
 * Checks the splash-ad path end to end: a local HTTP server answers the config request with a
 * splash command that names an image URL and its MD5, and it also serves that image. The test
 * points the app's ini file at the server, reports a connected Wi-Fi network and triggers the
 * server-command fetch. It then polls the main looper until the image file appears, and checks the
 * file's size, the stored splash version and the saved splash data. The ini file, the server and
 * the test configs are shared with tearDown, which clears them after each run.
 */
package com.baidu.searchbox.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

/**
 * Splash ad: the server config's "splash" part is stored, and its image is downloaded and kept
 * only when its MD5 matches the "sum" that the config gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    /**
     * The ini file that SearchBoxConfig.loadConfig reads; the test writes a CONFIG_URL line into
     * it, and tearDown deletes it.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees its port, and clearing the configs keeps
        // the next test from seeing this test's CONFIG_URL.
        server.stop(0);
        config.delete();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void splashConfigIsStoredAndItsCheckedImageDownloaded() throws Exception {
        // A real 36x64 PNG is built so the download carries valid image bytes; its MD5 is written
        // as lowercase hex with two digits per byte (byte 0x0a becomes "0a") to match the config's
        // "sum".
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] image = png.toByteArray();
        StringBuilder sum = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(image)) {
            sum.append(String.format("%02x", b));
        }
        // Port 0 lets the system pick a free port, and getPort later gives the chosen one for
        // every URL; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:";
        server.createContext("/config", exchange -> {
            // The posted request body is read to its end before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // The data_set version 5 should end up as the stored splash_version, img points back
            // to this server's /img path, sum is the digest above, endtime lies far past the
            // current clock, and the item text is the command with an encoded ad.example URL.
            byte[] reply = ("<appcommand><do><action>splash</action><data_set version=\"5\">"
                    + "<item type=\"splash\" img=\"" + host + server.getAddress().getPort() + "/img/s.png\" sum=\""
                    + sum + "\" remain=\"3\" skip=\"1\" rate=\"100\" starttime=\"0\" endtime=\"4102444800000\">"
                    + "baiduboxapp://v1/easybrowse/open?url=http%3A%2F%2Fad.example%2F</item>"
                    + "</data_set></do></appcommand>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/img", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        // The external storage directory may not exist yet in the test sandbox, so it is created
        // before writing.
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("CONFIG_URL=" + host + server.getAddress().getPort() + "/config\n");
        w.close();
        // Loads the ini file so that the config request goes to the local server.
        SearchBoxConfig.loadConfig(null);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the connectivity service report a connected Wi-Fi network, so network checks on
        // the fetch path find one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The fetch and the download run off the main thread and post back to it, so the loop
        // idles the main looper and sleeps 50 ms at a time, for up to 20 s, until the file exists.
        BaseActivity.grabberServerCommand(false);
        File splashImage = SplashScreenDataManager.getSplashImageFile();
        long end = System.currentTimeMillis() + 20000;
        while (!splashImage.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue("the splash image was not kept", splashImage.exists());
        // An equal length shows that the whole image was written, not a partial file.
        assertEquals(image.length, splashImage.length());
        // The default "0" would show that no splash version was stored.
        assertEquals("5", NetConfigStore.getString(context, "splash_version", "0"));
        SplashScreenDataManager.SplashData data = SplashScreenDataManager.readSplashData(context);
        assertEquals(sum.toString(), data.sum);
        // The command is used as the failure message, so a wrong value is shown in the report.
        assertTrue(data.command, data.command.contains("ad.example"));
    }
}
