/*
 * Starts a local HTTP server whose /searchbox handler records the request's query, content type
 * and body. It answers with a JSON reply that holds a feedback number. The host setting is pointed
 * at this server, a connected Wi-Fi network is reported, and the activity's upload button is
 * clicked. The test then idles the main looper until the number view has text. It checks both the
 * shown number and the request that produced it.
 */
package com.baidu.searchbox.feedback.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;


/** One-key log upload: the zip goes to the survey server as multipart, and the answered feedback number is shown. */
@RunWith(RobolectricTestRunner.class)
public class OnekeyUploadActivityTest {

    private TestServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void uploadShowsFeedbackNumberFromServer() throws Exception {
        // Index 0 gets the request query, and index 1 the content type, a space and the body; the
        // server thread writes them and the test reads them once the number shows.
        final String[] seen = new String[2];
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            seen[0] = exchange.getRequestURI().getQuery();
            // ISO-8859-1 maps each byte to one char, so any byte of the zip survives in the string
            // for the contains check.
            seen[1] = exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            byte[] answer = "{\"errno\":0,\"data\":{\"survey\":{\"upload\":{\"dataset\":[{\"feedbackno\":\"FB7731\"}]}}}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // Points the SEARCH_BOX_HOST setting at this server so the activity's request reaches the
        // handler above.
        server.pointConfig("SEARCH_BOX_HOST");

        // On Wi-Fi, as a device reports it (the proxy client reads the network's type name).
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        OnekeyUploadActivity activity = Robolectric.buildActivity(OnekeyUploadActivity.class).setup().get();
        activity.findViewById(R.id.onekey_upload_feedback_button).performClick();
        TextView number = (TextView) activity.findViewById(R.id.onekey_upload_feedback_num);
        // Allows up to 200 rounds of 50 ms, about ten seconds, and idles the main looper each
        // round so a result posted to it can reach the view.
        for (int i = 0; i < 200 && number.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The recorded query is the failure message, so a wrong route shows what was actually
        // requested.
        assertEquals(seen[0], "FB7731", number.getText().toString());
        assertTrue(seen[0], seen[0].contains("action=survey"));
        assertTrue(seen[1], seen[1].startsWith("multipart/form-data") && seen[1].contains("name=\"pack\""));
    }
}
