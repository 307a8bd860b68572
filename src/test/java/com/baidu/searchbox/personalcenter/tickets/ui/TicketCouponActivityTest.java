package com.baidu.searchbox.personalcenter.tickets.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.config.Views;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Tickets and coupons as the personal centre opens them, signed in: the tickets tab asks the
 * app's server (a local one through the config file) for the card list, and the cards that come
 * back are shown with their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketCouponActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ticketsTabShowsTheServersCards() throws Exception {
        String texts = openUntilShown("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"trade\":{\"cardlist\":{\"dataset\":{\"list\":["
                + "{\"title\":{\"text\":\"Museum pass\"},\"des\":{\"text\":\"Valid all year\"}}]}}}}}", "Museum pass");

        String seen = String.valueOf(server.takeRequest("type=cardlist"));
        assertTrue(seen, seen.contains("action=trade") && seen.contains("type=cardlist"));
        assertTrue(texts, texts.indexOf("Museum pass") >= 0 && texts.indexOf("Valid all year") >= 0);
    }

    /** The coupons tab lists every section under its label, one that holds no coupons too. */
    @Test
    public void couponsTabListsEachSectionWithItsCoupons() throws Exception {
        String shown = openUntilShown("{\"errno\":0,\"data\":{\"trade\":{\"quanlist\":{\"err_code\":\"200\",\"dataset\":{\"list\":["
                + "{\"label\":\"Expiring soon\"},{\"label\":\"Food\",\"list\":[{\"title\":{\"text\":\"Pizza voucher\"}}]}]}}}}}",
                "Pizza voucher");

        assertTrue(shown, shown.indexOf("Expiring soon") >= 0 && shown.indexOf("Food") > shown.indexOf("Expiring soon")
                && shown.indexOf("Pizza voucher") > shown.indexOf("Food"));
    }

    /** Signs in, opens the page on the server's reply and lays it out until the text shows; returns the texts on screen. */
    private String openUntilShown(String reply, String text) throws Exception {
        server = TestServer.start(reply);
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // As on a phone's touch screen: a list shown again does not take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);

        Activity activity = Robolectric.buildActivity(TicketCouponActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 100 && texts.indexOf(text) < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            texts.setLength(0);
            collectTexts(root, texts);
        }
        return texts.toString();
    }

    /** A reply without a card list leaves the tickets tab on its empty hint. */
    @Test
    public void ticketsTabWithoutACardListShowsTheEmptyHint() throws Exception {
        server = TestServer.start("{\"errno\":0,\"data\":{\"trade\":{}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(TicketCouponActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Taps.tap(TextViews.findShown(root, activity.getString(R.string.tab_ticket_type)));
        View emptyGuide = null;
        for (int i = 0; i < 100 && emptyGuide == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            emptyGuide = Views.findShown(root, R.id.ticket_empty_guide);
        }
        assertNotNull(emptyGuide);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
