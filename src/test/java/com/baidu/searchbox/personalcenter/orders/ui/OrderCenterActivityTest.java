/*
 * Drives OrderCenterActivity and OrderFilterActivity against a TestServer that answers each test's
 * requests with one fixed JSON body. Every test points SEARCH_BOX_HOST at the server and signs in
 * by SMS first. The list test opens category 0. It polls and lays out the window until the served
 * order title is drawn, finds the list request with category 0 and taps the order, whose command
 * intent must start. Other tests check that categories 1 and 2 select their own tab, and that the
 * filter page shows the served options and returns the picked ids as JSON. tearDown closes the
 * server, releases OrderDataManager and logs out.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * The order centre as the personal centre opens it, signed in, on the all-orders tab: each tab
 * asks the app's server (a local one through the config file) for its page of orders, and the
 * orders that come back are listed with their titles; a tap on an order runs its command. Opened
 * for a category, it shows that category's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        OrderDataManager.getInstance().release();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allOrdersTabListsTheServersOrders() throws Exception {
        // The single order's command carries an intent with the action com.example.ORDER, and the
        // tap at the end must start it.
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"trade\":{\"orderlist\":{\"has_more\":0,"
                + "\"dataset\":[{\"order_id\":\"o1\",\"order_time\":\"1500000000\",\"shop_title\":\"Cinema\","
                + "\"status_text\":\"Paid\",\"order_title\":\"Two movie tickets\",\"command\":\"{\\\"mode\\\":\\\"0\\\","
                + "\\\"intent\\\":\\\"intent:#Intent;action=com.example.ORDER;end\\\",\\\"min_v\\\":\\\"1\\\"}\"}]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // As on a phone's touch screen: a list shown again does not take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);

        // Category 0 is the all-orders tab, and the request checked below must carry the same
        // category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCenterActivity.class)
                .putExtra("com.baidu.searchbox.personalcenter.orders.extra.ORDER_CATEGORY", 0);
        Activity activity = Robolectric.buildActivity(OrderCenterActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        // The list fills in from a background request, so the loop gives it up to 100 passes of 50
        // ms and stops once the title is drawn.
        for (int i = 0; i < 100 && texts.indexOf("Two movie tickets") < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Fixed 720 x 1280 layout passes place rows bound since the last pass, so collectTexts
            // sees them.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            // Each pass rebuilds the text from the current view tree, so rows that went away are
            // not kept.
            texts.setLength(0);
            collectTexts(root, texts);
        }

        String seen = "";
        // Other requests such as the filter options can come in first, so up to five recorded
        // requests are taken until the category-0 list request turns up.
        for (int i = 0; i < 5 && !(seen.contains("type=orderlist") && seen.contains("\"category\":0")); i++) {
            // The query carries URL-encoded JSON, so it is decoded before the text is matched.
            seen = URLDecoder.decode(String.valueOf(server.takeRequest("type=orderlist")), "UTF-8");
        }
        assertTrue(seen, seen.contains("type=orderlist") && seen.contains("\"category\":0"));
        // The order's title and its shop title must both be on screen.
        assertTrue(texts.toString(), texts.indexOf("Two movie tickets") >= 0 && texts.indexOf("Cinema") >= 0);

        Taps.tap(TextViews.findShown(root, "Two movie tickets"));
        assertEquals("com.example.ORDER", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A link or personal-centre item that names category 1 or 2 opens In progress or Done. */
    @Test
    public void theNamedCategoryOpensItsTab() throws Exception {
        server = TestServer.start("{\"errno\":0,\"data\":{\"trade\":{\"orderlist\":{\"has_more\":0,\"dataset\":[]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // Tab labels indexed by category number: titles[category] must be selected and titles[0]
        // must not.
        String[] titles = {"\u5168\u90e8\u8ba2\u5355", "\u8fdb\u884c\u4e2d", "\u5df2\u5b8c\u6210"};
        for (int category = 1; category <= 2; category++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCenterActivity.class)
                    .putExtra("com.baidu.searchbox.personalcenter.orders.extra.ORDER_CATEGORY", category);
            ActivityController<OrderCenterActivity> centre = Robolectric.buildActivity(OrderCenterActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();
            View root = centre.get().getWindow().getDecorView();
            // The tab for the requested category must be selected, not the default all-orders tab.
            assertTrue(titles[category], TextViews.findOnScreen(root, titles[category]).isSelected());
            assertFalse(TextViews.findOnScreen(root, titles[0]).isSelected());
            // Each activity is shut down before the next category opens, so only one order centre
            // is on screen.
            centre.pause().stop().destroy();
        }
    }

    /** The order centre's Filter opens the filter page with the server's options; a pick and Done return it. */
    @Test
    public void filterPageReturnsThePickedOption() throws Exception {
        // One body carries both the filter options and an empty order list, because the order
        // centre asks for both.
        server = TestServer.start("{\"errno\":0,\"data\":{\"trade\":{\"orderfilter\":{\"version\":2,\"dataset\":"
                + "[{\"id\":\"state\",\"text\":\"Order state\",\"list\":[{\"id\":\"all\",\"name\":\"All states\"},"
                + "{\"id\":\"paid\",\"name\":\"Paid only\"}]}]},\"orderlist\":{\"has_more\":0,\"dataset\":[]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // No category extra, so the centre opens with its defaults.
        Activity centre = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        Taps.tap(centre.findViewById(R.id.titlebar_right_txtzone1));
        Intent open = shadowOf(centre).getNextStartedActivity();
        // Builds the filter page from the intent the Filter tap started, so it gets the same
        // extras.
        Activity filter = Robolectric.buildActivity(OrderFilterActivity.class, open).setup().get();
        View root = filter.getWindow().getDecorView();
        TextView paid = null;
        // The options come from the server after the page opens, so the loop gives them up to 100
        // passes of 50 ms.
        for (int i = 0; i < 100 && paid == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            paid = TextViews.findOnScreen(root, "Paid only");
        }
        assertNotNull(paid);
        assertNotNull(TextViews.findOnScreen(root, "All states"));
        assertNotNull(TextViews.findOnScreen(root, "Order state"));

        Taps.tap(paid);
        Taps.tap(filter.findViewById(R.id.confirm_item));
        assertTrue(filter.isFinishing());
        // The result maps the filter's id to the list of picked option ids.
        assertEquals("{\"state\":[\"paid\"]}", shadowOf(filter).getResultIntent()
                .getStringExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION"));
    }

    /** A filter picked before stays picked on the filter page once the server's options come in. */
    @Test
    public void filterPageKeepsTheEarlierPickWhenTheOptionsArrive() throws Exception {
        server = TestServer.start("{\"errno\":0,\"data\":{\"trade\":{\"orderfilter\":{\"version\":2,\"dataset\":"
                + "[{\"id\":\"state\",\"text\":\"Order state\",\"list\":[{\"id\":\"all\",\"name\":\"All states\"},"
                + "{\"id\":\"paid\",\"name\":\"Paid only\"}]}]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // as the order centre opens it after "Paid only" was picked and confirmed
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFilterActivity.class)
                .putExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION", "{\"state\":[\"paid\"]}");
        Activity filter = Robolectric.buildActivity(OrderFilterActivity.class, open).setup().get();
        // the server's copy of the options comes in after the page has opened
        assertNotNull(server.takeRequest("type=orderfilter"));
        TextView paid = null;
        // Runs at least 20 passes (about 1 s) even after "Paid only" appears, so the server's
        // options have time to replace the page's first ones before the check.
        for (int i = 0; i < 100 && (paid == null || i < 20); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            paid = TextViews.findOnScreen(filter.getWindow().getDecorView(), "Paid only");
        }
        assertNotNull(paid);
        // Done is tapped without a new pick, so the result can only hold the earlier pick if the
        // arriving options kept it.
        Taps.tap(filter.findViewById(R.id.confirm_item));
        assertEquals("{\"state\":[\"paid\"]}", shadowOf(filter).getResultIntent()
                .getStringExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION"));
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|'. Views that
     * are not VISIBLE are skipped along with their children.
     */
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
