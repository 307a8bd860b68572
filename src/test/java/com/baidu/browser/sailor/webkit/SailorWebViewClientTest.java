/*
 * Hands URLs of several schemes to SailorWebViewClient.shouldOverrideUrlLoading, with a BdWebView
 * on a plain Robolectric activity, then reads the intents started on that activity or the dialog
 * that was shown. A true return means the client took the link. The intent's action, data and
 * extras show how the query of sms and mailto links is split up. Web links return false and start
 * nothing. A market link with nothing to handle it brings up the no-app dialog.
 */
package com.baidu.browser.sailor.webkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Links in pages that are not web pages (sms, mail, dial) leave the page for the app that
 * handles them; web links stay in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SailorWebViewClientTest {

    @Test
    public void nonWebLinksStartTheirApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built on the activity, and the intents it causes are recorded on that
        // activity's shadow.
        BdWebView view = new BdWebView(activity, null, null);
        SailorWebViewClient client = new SailorWebViewClient();
        // Leaves aside what the app's start itself opened.
        Shadows.shadowOf(activity).clearNextStartedActivities();

        assertTrue(client.shouldOverrideUrlLoading(view, "sms:10086?body=hello"));
        // getNextStartedActivity takes intents from the queue one at a time, so each read returns
        // the intent of the latest link.
        Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The query moves out of the data: sms:10086?body=hello becomes the data sms:10086 with
        // the sms_body extra "hello".
        assertEquals("sms:10086", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@mail.example?subject=Hi"));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        // Mail links use ACTION_SEND rather than VIEW, with the address in the EXTRA_EMAIL array
        // and subject=Hi in EXTRA_SUBJECT.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"a@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.site.example/page"));
        // Returns null because the web link started nothing, and the earlier intents were already
        // taken.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mailLinkKeepsCcRecipient() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BdWebView view = new BdWebView(activity, null, null);
        Shadows.shadowOf(activity).clearNextStartedActivities();

        // A cc= parameter is carried over into the EXTRA_CC array.
        assertTrue(new SailorWebViewClient().shouldOverrideUrlLoading(view, "mailto:a@mail.example?cc=b@mail.example"));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {"b@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    @Test
    public void marketLinkWithoutStoreShowsNoAppDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BdWebView view = new BdWebView(activity, null, null);

        // The link still counts as handled, because a dialog is shown in place of an app.
        assertTrue(new SailorWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=app.example"));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's view ids are looked up by name through getIdentifier in the activity's
        // package.
        TextView header = (TextView) dialog.findViewById(activity.getResources().getIdentifier(
                "sailor_noapp_support_warnings_header", "id", activity.getPackageName()));
        TextView text = (TextView) dialog.findViewById(activity.getResources().getIdentifier(
                "sailor_noapp_support_warnings_text", "id", activity.getPackageName()));
        assertEquals("Link not supported", header.getText().toString());
        // The message text names the link's scheme.
        assertTrue(text.getText().toString().contains("market"));
    }
}
