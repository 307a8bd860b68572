/*
 * Starts a JDK HttpServer on a free loopback port and points the SDK at it through the
 * "sapi.pass.url" system property. It then signs in by SMS and starts the face check with
 * parameters taken from the SDK session. The server records each request's path and URL-decoded
 * body in a synchronized list, because its handler runs on the server's thread while the test
 * polls from its own. The test waits until a request arrives and checks that it is the portrait
 * request carrying the user's bduss. Teardown stops the server, clears the property and signs out.
 */
package com.baidu.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessRecogManager;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The face check as the account pages start it: configured from the sign-in settings, it asks the
 * environment's pass server (here a local one) for the signed-in user's portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessRecogManagerTest {
    /**
     * Assigned inside the test and stopped in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("sapi.pass.url");
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void faceCheckAsksThePassServerForThePortrait() throws Exception {
        final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system choose a free port, which is read back later with
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Reads the request body byte by byte until the stream returns -1.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            // Decoding the form body lets "bduss=" plus the raw session value match below; entries
            // have the form path, space, decoded body.
            posted.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // Every request gets the same success JSON, with errno "0", and the content length is
            // set from its byte count.
            byte[] answer = "{\"errno\":\"0\",\"errmsg\":\"\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Set only after start, because the actual port is known only then.
        System.setProperty("sapi.pass.url", "http://localhost:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);

        LivenessRecogManager.LivenessParams params = new LivenessRecogManager.LivenessParams();
        params.recogType = LivenessRecogType.RECOG_TYPE_BDUSS;
        params.stoken = SapiAccountManager.getInstance().getSession("stoken");
        params.tpl = "pp";
        params.subProduct = "1008";
        // calls closer together than this are dropped by the face module
        Thread.sleep(SapiLivenessRecogManager.MAX_CALL_INTERNAL_TIME + 10);
        LivenessRecogManager.getInstance().startLivenessRecognize(app, params, new LivenessRecogCallback() {
            public void onSuccess(SapiBiometricResult result) {
            }

            public void onFailure(SapiBiometricResult result) {
            }
        });
        // Polls at most 200 times at 20 ms each, about 4 seconds in all. Each round idles the main
        // looper so work posted there runs, and the loop stops as soon as a request has been
        // recorded.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // Exactly one request reached the server.
        assertEquals(1, posted.size());
        String request = posted.get(0);
        // The path is followed by the space used as the separator when recording.
        assertTrue(request, request.startsWith("/v3/security/sapi/asyncgetportrait "));
        assertTrue(request, request.contains("bduss=" + SapiAccountManager.getInstance().getSession("bduss")));
    }
}
