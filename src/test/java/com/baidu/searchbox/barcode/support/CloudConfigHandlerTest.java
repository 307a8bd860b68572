/*
 * Checks the "code" part of the config exchange against a local test server. The server replies
 * with a cloud rule at version 3. The test makes the app send its config request and checks that
 * the request reports the cloud rule's version as "0", since none is stored yet. It then waits
 * until the stored version reads "3". Finally it checks that a link matching the new rule parses
 * as type 5, while a link outside the rule gets type 3.
 */
package com.baidu.searchbox.barcode.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.qrcode.result.webfile.FileSuffixParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;

/**
 * The "code" config part: the app's config request reports the scan-rule versions, and a new
 * cloud-link rule from the reply is stored and then decides which scanned links are cloud files.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigHandlerTest {

    private TestServer server;

    @After
    public void tearDown() {
        // Stops the server that the test started, so no later test inherits it.
        server.close();
    }

    @Test
    public void newCloudRuleDecidesScannedLinks() throws Exception {
        // The rule goes into the XML reply as NO_WRAP Base64, so the item text has no line breaks.
        String rule = Base64.encodeToString("(?:https?://)?share\\.example/s/.*".getBytes("UTF-8"), Base64.NO_WRAP);
        server = TestServer.start("<appcommand><do><action>code</action><data_set version=\"1\">"
                + "<item name=\"cloud\" version=\"3\">" + rule + "</item></data_set></do></appcommand>");
        server.pointConfig("CONFIG_URL=/config");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as active before the config request is made.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        // The request is URL-decoded so the JSON fragment can be matched as plain text.
        String request = URLDecoder.decode(String.valueOf(server.takeRequest()), "UTF-8");
        assertTrue(request, request.contains("\"cloud_v\":\"0\""));
        // Polls up to 200 times, about 10 s with 50 ms sleeps, and idles the main looper each time
        // so posted reply handling runs; the default "0" means not stored yet.
        for (int i = 0; i < 200 && !"3".equals(NetConfigStore.getConfigValue(context, "cloud_reg_v", "0")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("3", NetConfigStore.getConfigValue(context, "cloud_reg_v", "0"));
        // The zip link matches the stored share pattern; the apk link does not.
        assertEquals(5, FileSuffixParser.parserUrl(context, "http://share.example/s/1a2b.zip").getType());
        assertEquals(3, FileSuffixParser.parserUrl(context, "http://dl.example.com/Tool.apk").getType());
    }
}
