/*
 * Each test stores two items (novel and video) as the added list for the uid, then
 * openAndRemoveNovel opens the edit page, waits for the novel icon and clicks its cell background.
 * leave then presses back and waits for the page to finish. Signed out, the stored list must hold
 * only video, the user_set pref must be 1, and a cmd 147 request must have been made even though
 * the server answers 500. Signed in, the cmd 146 upload is found and its data decrypted to the
 * remaining types, and the local list and the "userSet" source are checked. tearDown logs out and
 * switches UserPrefs to the signed-out uid for later tests.
 */
package com.baidu.searchbox.navigation.newnavigation;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.navigation.NavigationCacheManager;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Editing the navigation: a tap takes an icon off the panel's list, and leaving the page saves
 * the new list, signed out locally, signed in first to the server and then locally for the user;
 * either way the navigation is marked as arranged by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class NSNavigationEditActivityTest {
    /**
     * Filled by the server thread and read by the test thread, so each access holds its lock.
     */
    private final List<String> asked = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        NavigationCacheManager.clearCache();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        // Runs after logout so that the uid read is the signed-out one and later tests use that
        // user's prefs.
        UserPrefs.switchUser(AccountUidProvider.getUid(RuntimeEnvironment.getApplication()));
    }

    /** Opens the edit page, waits for its icons, and taps the novel icon off the list. */
    private static NSNavigationEditActivity openAndRemoveNovel(Application app) throws Exception {
        NSNavigationEditActivity page = Robolectric.buildActivity(NSNavigationEditActivity.class,
                new Intent(app, NSNavigationEditActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        // Each pass advances the clock 50 ms and sleeps for real, until the novel label appears or
        // 10 seconds pass.
        while (find(root, "\u5c0f\u8bf4") == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(page.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        TextView novel = find(root, "\u5c0f\u8bf4");
        assertNotNull(novel);
        View cell = novel;
        // findViewById also searches descendants, so the walk stops at the first ancestor of the
        // label that holds the item background, the icon's cell.
        while (cell.findViewById(R.id.navigation_item_background) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.navigation_item_background).performClick();
        // Advances the clock 500 ms so the work posted by the click finishes before the page is
        // left.
        Shadows.shadowOf(page.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        return page;
    }

    private static void leave(NSNavigationEditActivity page) throws Exception {
        // Leaving by back is what saves the edited list.
        page.onBackPressed();
        long end = System.currentTimeMillis() + 10000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(page.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
    }

    private static ArrayList<NavigationItem> twoIcons() {
        ArrayList<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem("\u5c0f\u8bf4", "novel", "", "", "baiduboxapp://v1/novel/open", 0, 1, "1", "", ""));
        items.add(new NavigationItem("\u89c6\u9891", "video", "", "", "baiduboxapp://v1/video/open", 0, 2, "1", "", ""));
        return items;
    }

    @Test
    public void removedIconIsSavedLocallyOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The navigation server (list refresh after the local load) answers with an error.
        server = TestServer.create();
        server.createContext("/", exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestURI().toString());
            }
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        String uid = AccountUidProvider.getUid(app);
        // saveItems returns true once the two-item list is stored, the starting point for the
        // removal.
        assertTrue(NavigationUtils.saveItems(app, twoIcons(), "added", uid));
        leave(openAndRemoveNovel(app));
        List<NavigationItem> added = NavigationUtils.getAddedItems(app, uid);
        assertEquals(1, added.size());
        assertEquals("video", added.get(0).getType());
        // A user_set of 1 marks the navigation as arranged by the user.
        assertEquals(1, UserPrefs.getInstance().getInt(uid, "user_set", 0));
        synchronized (asked) {
            // The cmd 147 request shows the list refresh was attempted even though it failed.
            assertTrue(asked.toString(), asked.toString().contains("cmd=147"));
        }
    }

    @Test
    public void signedInEditIsUploadedThenSavedForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The upload (cmd 146) succeeds; the list refresh after the local load gets an error.
        server = TestServer.create();
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Reads the body one byte at a time until read returns -1 at its end.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String query = exchange.getRequestURI().getQuery();
            synchronized (asked) {
                asked.add(query + " " + body.toString("UTF-8"));
            }
            byte[] answer = "{\"errno\":\"0\",\"timestamp\":\"1\"}".getBytes("UTF-8");
            // Only the upload (cmd 146) succeeds; a null query falls through to the 500 branch.
            if (query != null && query.contains("cmd=146")) {
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } else {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(app);
        String uid = AccountUidProvider.getUid(app);
        // What the home navigation panel does when it hears of the sign-in.
        UserPrefs.switchUser(uid);
        assertTrue(NavigationUtils.saveItems(app, twoIcons(), "added", uid));

        leave(openAndRemoveNovel(app));
        String upload = null;
        synchronized (asked) {
            // The loop keeps the last cmd 146 request if several were sent.
            for (String request : asked) {
                if (request.contains("cmd=146")) {
                    upload = request;
                }
            }
        }
        assertNotNull(String.valueOf(asked), upload);
        // The form's data is the signed (AES, key from MD5 of the sign key) list of added types.
        String data = URLDecoder.decode(upload.substring(upload.indexOf("data=") + 5), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 yields 16 bytes, so the key is an AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest("YOUR_NAVIGATION_SIGN_KEY".getBytes("UTF-8")), "AES"));
        // URL_SAFE, NO_WRAP and NO_PADDING decode the text as the URL-safe, unwrapped, unpadded
        // Base64 this assert expects; the plain text must list only the type video.
        assertEquals("{\"added\":[\"video\"]}", new String(cipher.doFinal(
                Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), "UTF-8"));
        List<NavigationItem> added = NavigationUtils.getAddedItems(app, uid);
        assertEquals(1, added.size());
        assertEquals("video", added.get(0).getType());
        // "userSet" as the source marks a signed-in list as arranged by the user.
        assertEquals("userSet", UserPrefs.getInstance().getString(uid, "source", ""));
    }
}
