/*
 * Tests the address-book import page against a local server, with a stub contacts provider in
 * place of the phone book. openImport grants READ_CONTACTS, registers the stub, signs in and
 * builds the page, and each test then reads back what the page uploaded. tearDown clears what a
 * test leaves behind: the upload manager singleton, the server and the signed-in account.
 */
package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * Importing the address book, signed in and with READ_CONTACTS granted: the phone's contacts are
 * uploaded to the relation server (a local one through the config file) and the contact that the
 * server knows is listed under its address-book name with a follow button.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportAdressBookActivityTest {
    private TestServer server;

    /** The phone's contacts, as the device's contacts provider would give them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes its columns from the caller's projection, and addRow throws
            // IllegalArgumentException unless a row has exactly that many values, so this stub
            // only answers three-column queries, filled in the order the caller names them.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number is stored with dashes, yet knownContactIsListedWithFollow expects the
            // upload to carry the key of the digits alone, 13800138000.
            cursor.addRow(new Object[] {"138-0013-8000", "Zhang San", "zhang san"});
            cursor.addRow(new Object[] {"not a number", "Nobody", "nobody"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone book of 101 contacts, one more than an upload batch holds. */
    public static class ManyPhoneContacts extends PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // i runs from 0 through 100 inclusive, giving 101 rows: 13800138100 for i = 0 up to
            // 13800138200 for i = 100, the number the second test looks for.
            for (int i = 0; i <= 100; i++) {
                cursor.addRow(new Object[] {"13800138" + (100 + i), "Friend " + i, "friend " + i});
            }
            return cursor;
        }
    }

    @After
    public void tearDown() {
        // The upload manager is a singleton that outlives the test, so it is destroyed here to
        // keep one test's uploads out of the next.
        ContactUploadManager.getInstance().destroy();
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    /** Signs in with READ_CONTACTS granted over the phone book and opens the page on the server's reply. */
    private ImportAdressBookActivity openImport(Class<? extends PhoneContacts> contacts, String reply) throws Exception {
        // Server, permission, contacts provider and sign-in are all in place before the activity
        // is built, because setup() runs the page's create, start and resume in one go.
        server = TestServer.start(reply);
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registering under ContactsContract.AUTHORITY sends content-resolver queries for contacts
        // to the given stub class.
        Robolectric.buildContentProvider(contacts).create(info);
        AccountSignInJobTest.signInBySms(app);
        return Robolectric.buildActivity(ImportAdressBookActivity.class).setup().get();
    }

    @Test
    public void knownContactIsListedWithFollow() throws Exception {
        // The reply carries this same key as tel, which is how its entry, username zs_2000, is
        // matched to the phone's 138-0013-8000 and listed as Zhang San.
        String key = UidUtils.encodeUid("13800138000", "tel_");
        ImportAdressBookActivity page = openImport(PhoneContacts.class,
                "{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":{\"userx\":{\"upab\":["
                + "{\"uk\":\"uk9\",\"tel\":\"" + key + "\",\"username\":\"zs_2000\",\"relation\":\"0\"}]}}}");
        String request = URLDecoder.decode(String.valueOf(server.takeRequest("type=upabnew")), "UTF-8");
        // Polls up to 100 times 50 ms, about five seconds, idling the main looper each time so
        // that results posted from the background reach the adapter.
        for (int i = 0; i < 100 && page.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(request, request.contains(key));
        assertEquals(1, page.adapter.getCount());
        View row = page.adapter.getView(0, null, null);
        assertEquals("Zhang San", ((TextView) row.findViewById(R.id.sociality_name)).getText().toString());
        assertEquals(page.getString(R.string.sociality_follow),
                ((TextView) row.findViewById(R.id.sociality_action)).getText().toString());
    }

    @Test
    public void lastContactOfAFullBatchIsUploadedToo() throws Exception {
        openImport(ManyPhoneContacts.class, "{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":{\"userx\":{\"upab\":[]}}}");
        String last = UidUtils.encodeUid("13800138200", "tel_");
        String uploads = "";
        // Decoded uploads are appended until one holds the last key or no further request is
        // taken; with 100 to a batch, the 101st contact can only arrive in a later request.
        for (String request; !uploads.contains(last) && (request = server.takeRequest("type=upabnew")) != null; ) {
            uploads += URLDecoder.decode(request, "UTF-8");
        }

        assertTrue("the 101st contact is uploaded", uploads.contains(last));
    }
}
