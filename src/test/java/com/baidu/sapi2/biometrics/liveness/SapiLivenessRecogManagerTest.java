/*
 * Runs the liveness check end to end against a local HTTP server that answers the portrait and
 * user-info requests with fixed JSON. The helper check configures the shared manager with the
 * server's address and starts a BDUSS-type check. It then idles the main looper until the loading
 * screen has been closed twice. Each test afterwards reads the request bodies the server received,
 * the activities started on the application and the failures passed to the callback. An errno of 0
 * leads to the camera screen, or to the guide screen when the guide page is on. A nonzero errno
 * ends in onFailure.
 */
package com.baidu.sapi2.biometrics.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessLoadingActivity;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessRecogActivity;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessRecogGuidActivity;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.dto.LivenessRecogDTO;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The face check as the account center starts it (config, then execute RECOGNIZE): the loading
 * screen shows while the pass server is asked for the portrait, then the camera screen opens, or
 * the server's refusal reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SapiLivenessRecogManagerTest {

    private HttpServer server;
    /**
     * The server's handlers run on the server's own thread while the test thread reads this list,
     * which is why it is wrapped as synchronized. Each entry is the request path, a space, then
     * the request body.
     */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
    private final List<SapiBiometricResult> failures = new ArrayList<SapiBiometricResult>();

    @After
    public void tearDown() {
        // Stops the server at once, without waiting for open exchanges, so its port is released
        // before the next test.
        server.stop(0);
    }

    /** Serves the portrait and user requests with these answers and runs a check of a signed-in user. */
    private Application check(String answer, String userAnswer, boolean guide) throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the default,
        // so no fixed port is needed.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/v3/security/sapi/asyncgetportrait", answer);
        serve("/v2/sapi/center/getuinfo", userAnswer);
        server.start();
        SapiBiometricConfiguration configuration = new SapiBiometricConfiguration();
        configuration.tpl = "bdbox";
        configuration.appId = "1";
        configuration.appSignKey = "sign";
        configuration.faceSDKApiKey = "face";
        // The pass domain is built from the port actually bound, so the manager's requests reach
        // this server.
        configuration.passDomain = "http://localhost:" + server.getAddress().getPort();
        LivenessRecogDTO dto = new LivenessRecogDTO();
        // Sets up a BDUSS-type check of a signed-in user. The bduss and passProductId set here
        // must appear as bduss and subpro in the portrait request, and as extras of the camera
        // screen.
        dto.livenessType = LivenessRecogType.RECOG_TYPE_BDUSS;
        dto.bduss = "bd-1";
        dto.stoken = "st-1";
        dto.passProductId = "pp";
        dto.showGuidePage = guide;
        Application app = RuntimeEnvironment.getApplication();
        // calls closer than 300 ms apart are dropped, also across tests
        Thread.sleep(MAX_GAP);
        SapiLivenessRecogManager manager = SapiLivenessRecogManager.getInstance();
        manager.config(configuration);
        manager.execute(new SapiLivenessOperation(), new LivenessRecogCallback() {
            public void onSuccess(SapiBiometricResult result) {
            }

            public void onFailure(SapiBiometricResult result) {
                failures.add(result);
            }
        }, dto, app);
        // Gives the server and the manager at most ten seconds. If the two broadcasts never come,
        // the loop ends and the assertions report what is missing.
        long end = System.currentTimeMillis() + 10000;
        // closed once before the check and once when the server has answered
        while (shadowOf(app).getBroadcastIntents().size() < 2 && System.currentTimeMillis() < end) {
            // Runs whatever the manager has posted to the main looper, then sleeps 20 ms so the
            // request threads can move on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return app;
    }

    private void serve(String path, final String answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reads the request body one byte at a time until read returns -1 at its end.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                posted.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
                byte[] bytes = answer.getBytes("UTF-8");
                // HttpExchange requires the status and exact byte length to be sent before the
                // body. The body is then written once and the stream closed, which finishes the
                // exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /**
     * Ten milliseconds over the manager's minimum gap between calls, so the sleep in check is
     * always long enough.
     */
    private static final long MAX_GAP = SapiLivenessRecogManager.MAX_CALL_INTERNAL_TIME + 10;

    @Test
    public void aKnownUserGetsTheCameraScreenAfterThePortraitIsFetched() throws Exception {
        Application app = check("{\"errno\":\"0\",\"errmsg\":\"\"}", "{}", false);

        // The first request is the portrait fetch, whose form body carries type, bduss, subpro and
        // a signature.
        String body = posted.get(0);
        assertTrue(body, body.startsWith("/v3/security/sapi/asyncgetportrait "));
        assertTrue(body, body.contains("type=bduss") && body.contains("bduss=bd-1") && body.contains("subpro=pp"));
        assertTrue(body, body.contains("sig="));
        // the most recent start comes first
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(LivenessRecogActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("bd-1", camera.getStringExtra("extra_bduss"));
        assertEquals("pp", camera.getStringExtra("extra_pass_product_id"));
        // The next start in the queue is the loading screen, so it was opened before the camera
        // screen.
        assertEquals(LivenessLoadingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.baidu.sapi2.biometrics.liveness.close.loading", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aRefusalReachesTheCallbackWithTheServersCode() throws Exception {
        // errno arrives as the string "3" and must reach the callback as result code 3, with
        // errmsg as its message.
        Application app = check("{\"errno\":\"3\",\"errmsg\":\"no real name\"}", "{}", false);

        assertEquals(1, failures.size());
        assertEquals(3, failures.get(0).getResultCode());
        assertEquals("no real name", failures.get(0).getResultMsg());
        // Only the loading screen was started: after it the queue of started activities is empty,
        // so the camera screen never opened.
        assertEquals(LivenessLoadingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuidePageShowsTheRealNameTheServerKnows() throws Exception {
        // With the guide page on, the user-info request follows the portrait request, and its
        // true_name is passed to the guide screen.
        Application app = check("{\"errno\":\"0\"}", "{\"errno\":\"0\",\"true_name\":\"Li Lei\"}", true);

        assertEquals(2, posted.size());
        assertTrue(posted.get(1), posted.get(1).startsWith("/v2/sapi/center/getuinfo ") && posted.get(1).contains("stoken=st-1"));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(LivenessRecogGuidActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("Li Lei", guide.getStringExtra("extra_realname"));
        assertEquals(LivenessRecogType.RECOG_TYPE_BDUSS.getRecogTypeNum(), guide.getIntExtra("extra_liveness_type", 0));
    }
}
