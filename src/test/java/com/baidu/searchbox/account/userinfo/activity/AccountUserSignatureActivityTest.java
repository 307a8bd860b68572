/*
 * Runs its own HttpServer on a loopback port and writes that port into searchbox_config.ini as
 * SEARCH_BOX_HOST, then reloads the config so the app sends to it. The handler decodes each form
 * body and keeps the profile request's form in sent. It answers with the sign value from the
 * form's data JSON, so the stored profile holds what was sent. After the save tap the test polls
 * until the page finishes, then polls the store for the uid's signature. tearDown stops the
 * server, deletes the file, reloads the config and logs out, then clears TestConfigs.
 */
package com.baidu.searchbox.account.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.widget.EditText;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Editing one's signature: the save button sends the new text to the user server (a local one,
 * through the config file), and the server's profile is stored for the user before the screen
 * closes with the new text.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUserSignatureActivityTest {
    /**
     * Written by the test, deleted in tearDown.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        config.delete();
        // Reloading after the delete drops the test host from the loaded config.
        SearchBoxConfig.loadConfig(null);
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void saveSendsSignatureAndStoresProfile() throws Exception {
        // One slot, filled by the handler, for the form of the profile request.
        final String[] sent = new String[1];
        // Every query seen, in a synchronized list since the handler can run off the test thread;
        // it is only used in a failure message.
        final java.util.List<String> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back when the config is written.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/searchbox", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Copies the body byte by byte until read returns -1.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            // The whole body is URL-decoded at once, so the data field's JSON can be read as text.
            String form = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            seen.add(exchange.getRequestURI().getQuery());
            // String.valueOf turns a missing query into "null", so a request without one is not
            // kept.
            if (String.valueOf(exchange.getRequestURI().getQuery()).contains("type=profile")) {
                sent[0] = form;
            }
            String sign = "";
            try {
                // The JSON starts right after data=, 5 characters on; for data={"sign":"Hello
                // there"} this yields Hello there. With no data= the index is -1 and the start 4,
                // and if that fails to parse the catch leaves sign empty.
                sign = new JSONObject(form.substring(form.indexOf("data=") + 5)).optString("sign");
            } catch (Exception e) {
                // answered with an empty sign
            }
            byte[] answer = ("{\"errno\":0,\"data\":{\"userx\":{\"profile\":{\"errcode\":0,\"errmsg\":\"\","
                    + "\"dataset\":{\"age\":\"\",\"gender\":\"\",\"birth\":\"\",\"sign\":" + JSONObject.quote(sign) + "}}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Makes sure the storage directory exists before the file is written.
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://localhost:" + server.getAddress().getPort() + "\n");
        }
        // Reloads so the new host is used.
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();
        String uid = AccountSignInJobTest.signInBySms(app).getSession("BoxAccount_uid");

        AccountUserSignatureActivity page = Robolectric.buildActivity(AccountUserSignatureActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.account_personnal_signature)).setText("Hello there");
        // performClick returns true only when a click listener ran.
        assertTrue("the save button answers", page.getBdActionBar().findViewById(
                com.baidu.searchbox.common.res.CommonResources.IdResources.titlebar_right_txtzone1).performClick());
        // Up to 100 passes of 50 ms, idling the looper, until the page finishes.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // On failure the message shows every query and the latest toast.
        assertTrue(seen + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), String.valueOf(sent[0]).contains("\"sign\":\"Hello there\""));
        assertTrue("the screen closes after the save", page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Hello there", shadowOf(page).getResultIntent().getStringExtra("extra_result_data_signature_key"));
        AccountUserInfoControl.UserInfo stored = null;
        // Up to 50 passes of 50 ms until the store holds a signature for the uid.
        for (int i = 0; i < 50 && (stored == null || stored.mSignature == null); i++) {
            Thread.sleep(50);
            stored = AccountUserInfoControl.getInstance(app).getUserInfo(uid);
        }
        assertEquals("Hello there", stored.mSignature);
    }
}
