/*
 * Opens StarHomePageActivity at a fixed home address and calls the JavaScript interface the page
 * registers as Bdbox_android_star directly, as the page's script would. It then inspects the
 * window. One test checks where the online tip lands after a fixed layout, and another that a
 * second star info leaves no tip for the first count once the clock has run. The last builds the
 * page with its title bar and checks the chat and square buttons.
 */
package com.baidu.searchbox.sociality.star.activity;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The star fan page: when the page's script hands the star's info to Bdbox_android_star, the page
 * shows the star's online count in a tip over the window. Its action bar shows the chat and square
 * buttons, and the square button opens the star square.
 */
@RunWith(RobolectricTestRunner.class)
public class StarHomePageActivityTest {

    /** Opens the star page at its home address. */
    private static StarHomePageActivity openStarPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomePageActivity.class)
                .putExtra(LightBrowserActivity.START_BROWSER_URL_KEY, "https://star.baidu.com/home");
        return Robolectric.buildActivity(StarHomePageActivity.class, intent).setup().get();
    }

    @Test
    public void starInfoFromThePageShowsTheOnlineTip() {
        StarHomePageActivity page = openStarPage();
        View root = page.getWindow().getDecorView();
        // The shadow WebView returns the object added through addJavascriptInterface under that
        // name, so the test can call it without running any script.
        StarJavaInterface star = (StarJavaInterface) shadowOf(webView(root)).getJavascriptInterface("Bdbox_android_star");

        star.setStarInfo("{\"gid\":\"42\",\"star_name\":\"Li Na\",\"online_num\":25,\"star_id\":\"9\"}");
        // Runs what setStarInfo posted to the main looper before the views are measured.
        ShadowLooper.idleMainLooper();
        // Measures and lays out at a fixed 720 by 1280, so the tip has a size and a position to
        // check against the 720-pixel width.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        // The tip's text is the count followed by the tip string, for example 25 and then
        // R.string.star_online_num_tip_txt.
        TextView tip = TextViews.findShown(root, "25" + page.getString(R.string.star_online_num_tip_txt));
        assertNotNull(tip);
        int[] at = new int[2];
        tip.getLocationInWindow(at);
        assertTrue("tip on screen at " + at[0] + "," + at[1], tip.getWidth() > 0 && at[0] >= 0 && at[0] + tip.getWidth() <= 720);
    }

    @Test
    public void secondStarInfoLeavesNoOldTipAfterFiveSeconds() {
        StarHomePageActivity page = openStarPage();
        View root = page.getWindow().getDecorView();
        StarJavaInterface star = (StarJavaInterface) shadowOf(webView(root)).getJavascriptInterface("Bdbox_android_star");

        star.setStarInfo("{\"gid\":\"42\",\"star_name\":\"Li Na\",\"online_num\":25,\"star_id\":\"9\"}");
        ShadowLooper.idleMainLooper();
        star.setStarInfo("{\"gid\":\"42\",\"star_name\":\"Li Na\",\"online_num\":30,\"star_id\":\"9\"}");
        ShadowLooper.idleMainLooper();
        // Advances the main looper's clock by six seconds, past the five in the test's name,
        // running each delayed message that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Only the first count is checked; the tip for 30 may still be showing.
        assertNull(TextViews.findShown(root, "25" + page.getString(R.string.star_online_num_tip_txt)));
    }

    @Test
    public void chatAndSquareButtonsShowAndSquareOpensTheSquare() {
        // As a command that opens the page with its title bar starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomePageActivity.class)
                .putExtra(LightBrowserActivity.START_BROWSER_URL_KEY, "https://star.baidu.com/home")
                .putExtra(LightBrowserActivity.EXTRA_SHOW_TITLE_BAR_KEY, "1");
        // Unlike openStarPage, this intent also sets the title-bar extra to 1.
        StarHomePageActivity page = Robolectric.buildActivity(StarHomePageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View chat = page.findViewById(R.id.titlebar_right_imgzone1);
        View square = page.findViewById(R.id.titlebar_right_imgzone2);
        // Only the chat button's size is checked; the square button is exercised by the tap that
        // follows.
        assertTrue(chat.isShown() && chat.getWidth() > 0 && chat.getHeight() > 0);

        Taps.tap(square);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StarSquareActivity.class.getName(), started.getComponent().getClassName());
    }
}
