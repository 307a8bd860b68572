/*
 * Serves every path with a handler that records each query, reads the request body to its end and
 * answers with a fixed attribute profile. The test then arms the on-login sync before signing in
 * by SMS. It polls the store for the signed-in uid until the stored signature matches the
 * server's, and checks that an attribute request was sent. tearDown releases the sync, closes the
 * server, logs out and drains the looper.
 */
package com.baidu.searchbox.account.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.database.AccountUserInfoControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The profile sync that the main screen starts: once the user signs in, the profile is fetched
 * from the user server (a local one through the config file) and stored for that uid.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUserInfoSyncExecTest {
    /**
     * Created by the test, closed in tearDown.
     */
    private TestServer server;

    @After
    public void tearDown() {
        AccountUserInfoSyncExec.release();
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signingInStoresTheServersProfile() throws Exception {
        server = TestServer.create();
        final StringBuilder seen = new StringBuilder();
        // "/" catches every request path; the handler may run off the test thread, so appends to
        // seen take its lock.
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.append(exchange.getRequestURI().getQuery()).append('\n');
            }
            // The body is read to its end and the bytes are thrown away.
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() >= 0) {
                    // drained
                }
            }
            // errno 0 and a dataset whose sign is the text the test waits for.
            byte[] answer = ("{\"errno\":0,\"data\":{\"userx\":{\"attribute\":{\"errcode\":0,\"errmsg\":\"\","
                    + "\"dataset\":{\"age\":\"\",\"gender\":\"0\",\"birth\":\"\",\"sign\":\"From the server\"}}}}}")
                    .getBytes("UTF-8");
            // The length sent is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();

        // Armed before the sign-in, so the sign-in itself sets off the fetch.
        AccountUserInfoSyncExec.getInstance().syncUserInfoOnLogin();
        // The uid comes from the session that the SMS sign-in returns.
        String uid = AccountSignInJobTest.signInBySms(app).getSession("BoxAccount_uid");
        AccountUserInfoControl.UserInfo stored = null;
        // An earlier test may have stored another profile for the same uid.
        for (int i = 0; i < 100 && (stored == null || !"From the server".equals(stored.mSignature)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            stored = AccountUserInfoControl.getInstance(app).getUserInfo(uid);
        }

        // seen holds one query per line, shown in full if no attribute request was made.
        assertTrue(seen.toString(), seen.indexOf("action=userx&type=attribute") >= 0);
        assertNotNull("the profile is stored for the signed-in uid", stored);
        assertEquals("From the server", stored.mSignature);
    }
}
