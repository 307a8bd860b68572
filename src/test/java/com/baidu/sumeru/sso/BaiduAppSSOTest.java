/*
 * Each test starts an HTTP server on the loopback address, points SSOConstants at it and records
 * every request it gets as one string, while a shared listener puts each outcome into one list.
 * The helpers wait by idling the main looper until that list or the latest dialog changes. The
 * order matters: fill answers, then call startServer, then submit or login. Token answers are
 * picked by how many GET requests have arrived. tearDown logs the account out, stops the server
 * and puts the real host back.
 */
package com.baidu.sumeru.sso;

import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountPrefs;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.HandleSSOActivity;
import com.baidu.searchbox.config.Taps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Authorizing another app by SSO, as HandleSSOActivity starts it: the server's time goes into the
 * sso hash, the token request carries the user's BDUSS, and the session reaches the listener; a
 * login opens the authorize page, whose redirect counts only with the state that was sent; the SSO
 * page, with its authorize and switch-account buttons, lists the permissions that the server asks
 * for and asks the token with those left ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAppSSOTest {

    private HttpServer server;
    private final String host = SSOConstants.OPENAPI_HOST;
    /** Requests seen, as "METHOD query cookie". */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Token answers, in order; the last one repeats. */
    private final List<String> answers = new ArrayList<String>();
    /**
     * Sessions, AuthorizeStates, "code message" strings and "cancel", in the order the listener
     * hears them; submit stops waiting once this list is non-empty.
     */
    private final List<Object> outcomes = Collections.synchronizedList(new ArrayList<Object>());

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Every test here calls startServer first, so server is set by the time tearDown runs; a
        // delay of 0 stops it without waiting for open exchanges.
        server.stop(0);
        SSOConstants.OPENAPI_HOST = host;
        // initParams runs after every change of OPENAPI_HOST, here and in startServer, so what it
        // builds from the host matches the host in use.
        SSOConstants.initParams();
    }

    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/2.0/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String method = exchange.getRequestMethod();
                // The request is recorded before it is answered, so the GET count below includes
                // the current request.
                requests.add(method + " " + exchange.getRequestURI().getRawQuery() + " "
                        + exchange.getRequestHeaders().getFirst("Cookie"));
                SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                date.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The HEAD request is the time request, and its answer is this header alone;
                // Locale.US keeps the day and month names in English, as the HTTP date format
                // needs.
                exchange.getResponseHeaders().set("Date", date.format(new Date()));
                if ("HEAD".equals(method)) {
                    // A length of -1 sends no body.
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    int gets = 0;
                    for (String r : requests) {
                        gets += r.startsWith("GET") ? 1 : 0;
                    }
                    // The answer index is the number of GETs so far minus one, capped at the last
                    // answer: with two answers the 1st GET gets answers[0], the 2nd gets
                    // answers[1] and a 3rd gets answers[1] again. At least one answer must be
                    // queued before any GET arrives.
                    byte[] answer = answers.get(Math.min(gets, answers.size()) - 1).getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                }
                exchange.close();
            }
        });
        server.start();
        // The trailing slash matters, since paths such as "oauth/2.0/token" are joined straight
        // onto this host.
        SSOConstants.OPENAPI_HOST = "http://localhost:" + server.getAddress().getPort() + "/";
        SSOConstants.initParams();
    }

    private BaiduAppSSOListener listener() {
        return new BaiduAppSSOListener() {
            public void onSuccess(SSOSession session) {
                outcomes.add(session);
            }

            public void onSuccess(AuthorizeState state) {
                outcomes.add(state);
            }

            public void onFailed(int errCode, String errMsg) {
                outcomes.add(errCode + " " + errMsg);
            }

            public void onCancel() {
                outcomes.add("cancel");
            }
        };
    }

    /**
     * Waits up to 10 seconds, idling the main looper every 20 ms, until the listener has heard
     * something; on timeout it returns quietly and the caller's assertions fail.
     */
    private void submit(BaiduAppSSO sso) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The caller's component uses this app's own package name.
        sso.submitAuthorize("client3", new ComponentName(app.getPackageName(), "Caller"), "basic",
                null, listener());
        long end = System.currentTimeMillis() + 10000;
        // The time request runs as an AsyncTask whose answer comes back on the main looper.
        while (outcomes.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void submitAuthorizeHandsTheGrantedSessionToTheListener() throws Exception {
        answers.add("{\"access_token\":\"tok-9\",\"expires_in\":3600,\"scope\":\"basic\"}");
        startServer();
        BaiduAppSSO sso = new BaiduAppSSO(RuntimeEnvironment.getApplication());
        sso.setBduss("bd-1");

        submit(sso);

        assertEquals(1, outcomes.size());
        SSOSession session = (SSOSession) outcomes.get(0);
        assertEquals("tok-9", session.getAccessToken());
        assertEquals(3600, session.getExpiresIn());
        // Exactly two requests: the HEAD for the server time, then the token GET.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("HEAD "));
        String token = requests.get(1);
        assertTrue(token, token.startsWith("GET grant_type=sso_hash&client_id=client3&scope=basic&sso_hash="));
        // The Cookie header is the last part of each record, so the token request carried only the
        // BDUSS cookie.
        assertTrue(token, token.endsWith(" BDUSS=bd-1"));
    }

    @Test
    public void anExpiredSessionIsAskedAgainAndAnErrorReachesTheListener() throws Exception {
        answers.add("{\"error\":\"session_expired\"}");
        answers.add("{\"error\":\"invalid_client\",\"error_description\":\"unknown client\"}");
        startServer();
        BaiduAppSSO sso = new BaiduAppSSO(RuntimeEnvironment.getApplication());

        // With no BDUSS set, the failure comes before any request is sent.
        submit(sso);
        // remove(0) empties outcomes again; otherwise the second submit would see the old entry
        // and return at once.
        assertEquals("-1 invalid login", outcomes.remove(0));
        assertTrue(requests.isEmpty());

        sso.setBduss("bd-1");
        // The first GET is answered session_expired, so the request runs again with a new HEAD and
        // GET, and the second GET gets the invalid_client answer: HEAD, GET, HEAD, GET makes the
        // four requests.
        submit(sso);
        assertEquals("-1 unknown client", outcomes.get(0));
        // a fresh time and token request for the retry
        assertEquals(4, requests.size());
        assertTrue(requests.get(2).startsWith("HEAD "));
    }

    @Test
    public void theAuthorizePageGivesASessionOnlyForItsOwnState() throws Exception {
        startServer();
        // The dialog is opened from an Activity context rather than the Application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduAppSSO sso = new BaiduAppSSO(activity);
        sso.setBduss("bd-1");

        WebView page = login(sso);
        // The state is read from the authorize URL that the page loaded, so it is whatever this
        // login generated.
        String state = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(SSOConstants.OPENAPI_AUTHORIZE_URL + "?"));
        // The redirect to the success URL is intercepted (true), and the token is read from the
        // fragment after '#'.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                SSOConstants.OPENAPI_SUCCESS_URL + "#access_token=tok-5&expires_in=60&state=" + state));
        assertEquals("tok-5", ((SSOSession) outcomes.remove(0)).getAccessToken());

        // The second login makes its own state, so sending back the first login's state must be
        // refused as csrf.
        page = login(sso);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                SSOConstants.OPENAPI_SUCCESS_URL + "#access_token=tok-6&state=" + state);
        // login cleared outcomes, so entry 0 belongs to the second login.
        String failure = (String) outcomes.get(0);
        assertTrue(failure, failure.startsWith("-1 ") && failure.contains("csrf"));
    }

    @Test
    public void theSsoPageListsTheAskedPermissionsAndAsksTheTokenWithTheTickedOnes() throws Exception {
        answers.add("{\"access_token\":\"tok-7\",\"expires_in\":60,\"scope\":\"basic,netdisk\"}");
        startServer();
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // A second context can be added after the server has started; it serves the permission
        // list that the SSO page asks for.
        server.createContext("/oauth/2.0/authorize/native", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                asked.add(exchange.getRequestURI().getRawQuery());
                // basic is required (optional 0) and netdisk may be unticked (optional 1); the
                // portrait URL points at the local server.
                byte[] answer = ("{\"portrait\":\"" + SSOConstants.OPENAPI_HOST + "portrait.jpg\",\"req_perms\":["
                        + "{\"scope\":\"basic\",\"detail\":\"Your name and picture\",\"optional\":0},"
                        + "{\"scope\":\"netdisk\",\"detail\":\"Your cloud files\",\"optional\":1}]}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AccountSignInJobTest.signInBySms(app);
        // the user's portrait, as the account's profile keeps it
        AccountPrefs.putString(app, "user_login_portrait_key", SSOConstants.OPENAPI_HOST + "me.jpg");

        // as another app starts the page for a result
        Intent intent = new Intent(app, HandleSSOActivity.class).putExtra("client_id", "client3")
                .putExtra("scope", "basic,netdisk");
        ActivityController<HandleSSOActivity> controller = Robolectric.buildActivity(HandleSSOActivity.class, intent);
        // The calling activity is set before setup, so the page sees a caller as soon as it is
        // created.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app.getPackageName(), "Caller"));
        HandleSSOActivity page = controller.setup().get();
        ListView list = (ListView) page.findViewById(com.baidu.searchbox.R.id.sso_permission_list);
        // At most 500 rounds of 20 ms, about 10 seconds, until both permission rows are in the
        // adapter.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The comma in the scope is sent percent-encoded as %2C.
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).startsWith("client_id=client3&scope=basic%2Cnetdisk"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Your cloud files", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(com.baidu.searchbox.R.id.list_description)).getText().toString());
        // One more idle, so the buttons are on screen before they are searched for by their text.
        ShadowLooper.idleMainLooper();
        View root = page.getWindow().getDecorView();
        assertNotNull(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.wallet_oauth_login)));
        assertNotNull(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.switch_other_account)));

        // unticking the optional row, by a tap on its box, leaves it out of the token request
        CheckBox box = (CheckBox) list.getChildAt(1).findViewById(com.baidu.searchbox.R.id.list_select);
        // Row 1 is netdisk, the optional one; a required row could not be unticked.
        Taps.tapItem(box);
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(com.baidu.searchbox.R.id.list_select)).isChecked());
        Taps.tap(page.findViewById(com.baidu.searchbox.R.id.ssoAuth));
        // The page finishes once the token has come back.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String token = requests.get(requests.size() - 1);
        // The token request lists only the ticked scope: basic, without netdisk.
        assertTrue(token, token.startsWith("GET grant_type=sso_hash&client_id=client3&scope=basic&sso_hash="));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result intent carries the session as a string, and that string holds the token.
        assertTrue(shadowOf(page).getResultIntent().getStringExtra("ssosession").contains("tok-7"));
    }

    /** Starts a login and returns the page of the authorize dialog that it opens. */
    private WebView login(BaiduAppSSO sso) throws Exception {
        // Clearing here means the caller reads only this login's outcome.
        outcomes.clear();
        sso.login("native", "client3", null, "basic", null, listener());
        // The dialog that was current before is kept so the loop waits for a newer one; a second
        // login in the same test would otherwise find the first login's dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 10000;
        // the server time comes through an AsyncTask, then the dialog opens on the main looper
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof BaiduAppSSODialog);
        // The page is the first WebView found in the dialog's view tree.
        return find((ViewGroup) shown.getWindow().getDecorView());
    }

    /**
     * Searches depth-first, child by child, and returns the first WebView found, or null if the
     * tree has none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView web = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (web != null) {
                return web;
            }
        }
        return null;
    }
}
