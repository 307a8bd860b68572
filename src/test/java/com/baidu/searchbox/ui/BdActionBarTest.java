/*
 * Two cases drive the title bar. One starts a light browser page on a faked Wi-Fi connection with
 * the title bar asked for, opens its overflow menu and closes the page through it. The other
 * builds the bar straight from an attribute set and reads its second right-hand text zone. In the
 * first case the main looper is idled after setup and after each click, so posted work runs before
 * the checks.
 */
package com.baidu.searchbox.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The title bar of a page that asks for menu items: its menu button opens the overflow popup with
 * those items, and choosing "Close" reaches the page, which finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class BdActionBarTest {

    @Test
    public void menuButtonShowsItemsAndCloseFinishesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks a connected Wi-Fi network as the active one before the page is built.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The helper only starts the activity. The started intent is taken back from the shadow
        // application, so the test can add an extra and build the page itself.
        LightBrowserActivity.startLightBrowserActivity(app, "http://page.example/menu.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A page that asks for the title bar ("showtitlebar"=1) gets its menu items.
        intent.putExtra(LightBrowserActivity.EXTRA_SHOW_TITLE_BAR_KEY, "1");
        LightBrowserActivity page = Robolectric.buildActivity(LightBrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View menuButton = page.getBdActionBar().findViewById(R.id.titlebar_right_menu);
        StringBuilder chain = new StringBuilder();
        // Walks from the menu button up through its parents, noting each view's class and
        // visibility. If the isShown check fails, its message then names the ancestor that hides
        // the button.
        for (View v = menuButton; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            chain.append(v.getClass().getSimpleName()).append(':').append(v.getVisibility()).append(' ');
        }
        assertTrue(chain.toString(), menuButton.isShown());
        menuButton.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // Close and Refresh are looked up by their string resources inside the popup's content
        // view, not the page's.
        View close = find(popup.getContentView(), app.getString(R.string.close));
        assertNotNull(close);
        assertNotNull(find(popup.getContentView(), app.getString(R.string.refresh)));

        // Checked before the click, so the finishing seen afterwards comes from Close.
        assertFalse(page.isFinishing());
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondTextZoneTakesItsOwnAttributes() {
        // Zone 1 is given its own text, so the check on zone 2's view shows that zone 2 reads its
        // own attribute and not zone 1's.
        BdActionBar bar = new BdActionBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rightTxtZone1Text, "Choose").addAttribute(R.attr.rightTxtZone2Text, "Pay")
                .addAttribute(R.attr.rightTxtZone2Visibility, "0").build());
        assertEquals("Pay", ((TextView) bar.findViewById(R.id.titlebar_right_txtzone2_txt)).getText().toString());
        assertEquals(View.GONE, bar.getRightTxtZone2Visibility());
    }
}
