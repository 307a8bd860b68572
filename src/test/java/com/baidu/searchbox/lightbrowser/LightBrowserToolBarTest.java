/*
 * Tests the light browser's tool bar as an activity opened with a toolbaricons extra builds it.
 * setUp reports Wi-Fi and takes back the intent that startLightBrowserActivity recorded. It adds
 * the extra, builds the activity and finds its WebView. Tests click bar items and read the
 * WebView's last loaded javascript: URL, or have the page call setToolBarIcons on its JS interface
 * and then inspect the bar's views. The input width checks need native graphics for real text
 * measuring. The last test builds a bottom-navigator activity the same way and compares heights
 * with the tool bar dimension.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.config.WebViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.browser.bottombar.RedTipImageView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The light browser's tool bar as a page command opens it with its icons: share runs the page's
 * share data through the app's share, the comment icon that the page set up carries its count
 * and fires the page's comment event, and the comment input shows its words whole, beside the
 * comment and share icons and alone as the page shows it. The bottom navigator's bar is a whole tool
 * bar high.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserToolBarTest {

    /**
     * Both fields are rebuilt by setUp before each test; web is the WebView whose last loaded URL
     * the tests read.
     */
    private LightBrowserActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network before the activity starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Under Robolectric the start is only recorded; getNextStartedActivity takes the intent
        // back so the test can build the activity itself.
        LightBrowserActivity.startLightBrowserActivity(app, "https://m.baidu.com/news.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The extra lists tool ids 1, 3 and 4 as a JSON array of strings, while later
        // setToolBarIcons calls use objects with id, eventName, visible and data.
        intent.putExtra("toolbaricons", "{\"toolids\":[\"1\",\"3\",\"4\"]}");
        activity = Robolectric.buildActivity(LightBrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        web = WebViews.webView(activity.getWindow().getDecorView());
    }

    @Test
    public void shareRunsThePageShareData() {
        activity.findViewById(R.id.common_tool_item_share).performClick();
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastLoadedUrl();
        // The share click loads a javascript: URL that defines BoxApi and ends by calling its
        // shareClick; passing js as the message shows the whole script on failure.
        assertTrue(js, js.startsWith("javascript:var BoxApi="));
        assertTrue(js, js.endsWith("BoxApi.shareClick();"));
    }

    /** The page sets the bar's icons through its JS interface. */
    private void pageSetsToolBarIcons(String icons) {
        // Gets the object the light browser added to the WebView under that interface name, as the
        // shadow recorded it, and calls it directly as page script would.
        UtilsJavaScriptInterface utils = (UtilsJavaScriptInterface)
                shadowOf(web).getJavascriptInterface(UtilsJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        utils.setToolBarIcons(icons);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageCommentIconShowsCountAndFiresTheCommentEvent() {
        // Icon id 1 is the comment icon here, with eventName comment_tap and a count of "12" in
        // its data, which becomes the red tip's text.
        pageSetsToolBarIcons("{\"toolids\":[{\"id\":\"1\",\"eventName\":\"comment_tap\",\"data\":{\"num\":\"12\"}}]}");
        RedTipImageView comments = (RedTipImageView) activity.findViewById(R.id.common_tool_item_comments);
        assertEquals("12", comments.getNewTip().getTip());

        comments.performClick();
        ShadowLooper.idleMainLooper();
        // The click fires a broadcast of the icon's event name with an empty string as its data.
        assertEquals("javascript:_Box_.event.broadcast.fire(\"comment_tap\",\"\")", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Native graphics mode gives real text measurement and layout, which the width checks rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentInputShowsItsHintWholeBesideCommentsAndShareAndAlone() {
        TextView input = (TextView) activity.findViewById(R.id.common_tool_item_input);
        assertHintWhole(input);

        // Sets id 4, the input, visible with new content, then reruns the same check on the same
        // view.
        pageSetsToolBarIcons("{\"toolids\":[{\"id\":\"4\",\"visible\":\"1\",\"data\":{\"input_content\":\"Say something\"}}]}");
        assertHintWhole(input);
    }

    /** The input lies inside its slot of the bar, wide enough for its words. */
    private static void assertHintWhole(TextView input) {
        assertEquals(View.VISIBLE, input.getVisibility());
        String text = input.getText().toString();
        // The input must start at or after its parent's left edge and end within its parent's
        // width.
        assertTrue(text, input.getLeft() >= 0 && input.getRight() <= ((View) input.getParent()).getWidth());
        // The measured width of the whole text must fit the width left after total padding, so the
        // words are not cut.
        assertTrue(text, input.getPaint().measureText(text)
                <= input.getWidth() - input.getTotalPaddingLeft() - input.getTotalPaddingRight());
    }

    @Test
    public void bottomNavigatorBarIsFullHeight() {
        Application app = RuntimeEnvironment.getApplication();
        // Passes null as the last argument; the recorded intent is taken back and built the same
        // way as in setUp.
        LightBrowserBottomNavigatorActivity.startLightBrowserBottomNavigatorActivity(app, "https://m.baidu.com/wallet.html", null);
        LightBrowserBottomNavigatorActivity page = Robolectric.buildActivity(LightBrowserBottomNavigatorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        int height = app.getResources().getDimensionPixelSize(R.dimen.common_tool_bar_height);
        // Both the bar and its back item must be exactly common_tool_bar_height pixels high.
        assertEquals(height, page.getToolBar().getHeight());
        assertEquals(height, page.findViewById(R.id.common_tool_item_back).getHeight());
    }
}
