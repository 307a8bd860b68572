/*
 * Checks, under Robolectric, MainActivity opened with the browser action and a "key_url" extra.
 * Set-up fakes a connected Wi-Fi network, grants storage writes, builds the activity, runs three
 * seconds of main-looper work, then keeps the current BdWindow and its WebView in fields. Each
 * test drives that WebView through its shadow (chrome client, web view client, named JavaScript
 * interfaces, download listener, hit-test result) or taps views. It idles the main looper so
 * posted work runs, then checks dialogs, popups, clipboard, the downloads provider, loaded URLs or
 * drawn pixels. Tear-down destroys the activity after each test.
 */
package com.baidu.browser;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.Views;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.music.MiniPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * The main browser as other parts open it (the browser intent to MainActivity): the page is
 * loaded in a browser window, and the page's dialogs, its search box and reading interfaces, the
 * link long-press menu, new windows, downloads, the tool bar menu and the mini player (its
 * full-screen button shows its picture) work through that window.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Source of system services, strings, resources and the shadow application used for popups and
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BdWindow window;
    private WebView web;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Marks the active network as a connected Wi-Fi link, so code that checks connectivity
        // during start-up or loading finds one.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted so code that checks the external-storage write permission, such as the download
        // path below, finds it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The action plus an explicit class routes the intent to MainActivity; "key_url" carries
        // the page to open.
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").setClass(app, MainActivity.class)
                .putExtra("key_url", "http://page.example/a.html");
        // Robolectric's setup() runs the activity through create, start and resume and makes it
        // visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Runs main-looper tasks due within the next three seconds, so window and WebView exist
        // before the fields are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        window = activity.getMainContext().getBrowser().getCurrentWindow();
        web = (WebView) window.getExploreView().getCurrentWebView().getWebView();
    }

    @After
    public void tearDown() {
        // Closing the screen closes its windows and their light-app containers.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openedUrlIsLoadedInTheBrowserWindow() {
        // Only the prefix is checked, so anything appended after the given URL still passes; the
        // message shows the URL actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://page.example/a.html"));
    }

    @Test
    public void pageConfirmAsksTheUserAndHandsBackTheAnswer() throws Exception {
        // A one-element array lets the anonymous receiver hand back the answer; it stays null
        // until the dialog answers.
        final Boolean[] answer = new Boolean[1];
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = r.getResult();
            }
        });
        // True from onJsConfirm means the client shows the dialog itself and will complete the
        // JsResult later.
        assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://page.example/a.html", "Leave the page?", result));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findShown(dialog.getWindow().getDecorView(), "Leave the page?"));
        findShown(dialog.getWindow().getDecorView(), app.getString(R.string.dialog_positive_button_text)).performClick();
        ShadowLooper.idleMainLooper();
        // Comparing with Boolean.TRUE makes a missing answer (null) fail as well as a "cancel".
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void resultPageQueryIsShownInTheSearchBox() throws Exception {
        // The interface object is looked up by the name it was registered under, and its methods
        // are called by reflection.
        Object js = shadowOf(web).getJavascriptInterface("bd_searchbox_interface");
        Method setQuery = js.getClass().getMethod("setQuery", String.class, String.class);
        // setAccessible lets the call go through even when the interface's class is not public,
        // where a reflective call from this package would otherwise be refused.
        setQuery.setAccessible(true);
        setQuery.invoke(js, "green tea", "web");
        ShadowLooper.idleMainLooper();
        assertNotNull(findShown(window.getFrameView(), "green tea"));
    }

    @Test
    public void linkLongPressMenuCopiesTheLink() {
        // Makes the next long press look like it landed on a link with this URL.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "http://link.example/b.html"));
        window.getExploreView().getCurrentWebView().performLongClick();
        ShadowLooper.idleMainLooper();
        // The long-press menu is a popup window, so it is found through the shadow application
        // rather than among dialogs.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        findShown(menu, app.getString(R.string.browser_menu_copy_link)).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard (null) into "null", failing the comparison
        // instead of throwing.
        assertEquals("http://link.example/b.html", String.valueOf(clip.getText()));
    }

    @Test
    public void linkOpensInANewWindowAndBackReturnsToTheFirst() {
        BdWindow first = window;
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "http://link.example/c.html"));
        first.getExploreView().getCurrentWebView().performLongClick();
        ShadowLooper.idleMainLooper();
        findShown(shadowOf(app).getLatestPopupWindow().getContentView(),
                app.getString(R.string.browser_menu_open_new_window)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the new-window item runs, the frame's current window is the new one, while first
        // still refers to the old one.
        BdWindow second = first.getFrameView().getCurrentWindow();
        assertEquals(2, first.getFrameView().getMultiWindowCount());
        WebView secondWeb = (WebView) second.getExploreView().getCurrentWebView().getWebView();
        assertEquals("http://link.example/c.html", shadowOf(secondWeb).getLastLoadedUrl());
        // The toolbar is searched under the frame view, so the shown one belongs to the current
        // (second) window.
        Taps.tap(findToolBar(first.getFrameView()).findViewById(R.id.common_tool_item_back));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // assertSame checks identity: Back must return to the very first window object, not to an
        // equal one.
        assertSame(first, first.getFrameView().getCurrentWindow());
        assertEquals(1, first.getFrameView().getMultiWindowCount());
    }

    /**
     * NATIVE graphics mode makes views really render, which the contrast checks need in order to
     * measure drawn text against its background.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageDownloadIsQueuedAfterTheUserConfirms() throws Exception {
        // Simulates the page starting a download: URL, user agent, content disposition, MIME type
        // and a length of 2048 bytes.
        shadowOf(web).getDownloadListener().onDownloadStart("http://files.example/app.apk", "UA/1",
                "attachment; filename=\"app.apk\"", "application/vnd.android.package-archive", 2048L);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While the safety check has not answered, its row reads clearly.
        TextView checking = findShown(dialog.getWindow().getDecorView(), app.getString(R.string.download_url_safe_level_checking));
        double ratio = com.baidu.searchbox.config.Contrast.behind(checking);
        // Passes at a contrast ratio of 4.5 or more; the message shows the measured ratio.
        assertTrue("checking row at " + ratio, ratio >= 4.5);
        // The safety plugin (not installed here) answers that the link is unsafe: its tip reads clearly too.
        java.lang.reflect.Constructor<?> answer = Class.forName("com.baidu.android.ext.widget.dialog.UrlLevelCallback")
                .getDeclaredConstructor(com.baidu.android.ext.widget.dialog.DownloadUrlCheckDialog.class);
        // The callback is built by reflection with the latest dialog as its constructor argument,
        // so that dialog must be a DownloadUrlCheckDialog or newInstance throws.
        answer.setAccessible(true);
        ((com.baidu.searchbox.plugin.api.InvokeCallback) answer.newInstance(dialog)).onResult(0, "{\"level\":5,\"is_pay\":false}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ratio = com.baidu.searchbox.config.Contrast.behind(findShown(dialog.getWindow().getDecorView(),
                app.getString(R.string.download_url_unsafeurl_tip)));
        assertTrue("unsafe tip at " + ratio, ratio >= 4.5);
        // The download button is a list row, so it is clicked through the ListView's item-click
        // path: getPositionForView gives the position of the row holding the label, and the id
        // passed is 0.
        TextView sure = findShown(dialog.getWindow().getDecorView(), app.getString(R.string.normal_download_btn));
        ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(sure, list.getPositionForView(sure), 0);
        ShadowLooper.idleMainLooper();
        // Looks up the queued download by its URI column; the user agent and the file-name hint
        // must come from the onDownloadStart arguments.
        Cursor c = app.getContentResolver().query(Downloads.Content.CONTENT_URI, null,
                Downloads.COLUMN_URI + "=?", new String[] {"http://files.example/app.apk"}, null);
        // moveToFirst is false when no row was written, which fails the test before any column is
        // read.
        assertTrue(c.moveToFirst());
        assertEquals("UA/1", c.getString(c.getColumnIndex(Downloads.COLUMN_USER_AGENT)));
        assertEquals("app.apk", c.getString(c.getColumnIndex(Downloads.COLUMN_FILE_NAME_HINT)));
        c.close();
    }

    /**
     * Depth-first search that starts with the view itself and goes through children in index
     * order; returns the first ListView met, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void stoppedReadingIsReportedToThePage() throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("Bdbox_android_tts");
        Method speak = js.getClass().getMethod("speak", String.class);
        speak.setAccessible(true);
        // The JSON names "onTts" as the callback the page expects to receive reading events.
        speak.invoke(js, "{\"text\":\"hello\",\"auto\":\"0\",\"callback\":\"onTts\"}");
        Method stop = js.getClass().getMethod("stop", String.class);
        stop.setAccessible(true);
        stop.invoke(js, "");
        ShadowLooper.idleMainLooper();
        // After stop, the callback named in speak's JSON is expected to be invoked through a
        // javascript: URL with the argument 3.
        assertEquals("javascript:onTts(3)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void toolbarHomeAtAFingersHeightReturnsToTheHome() {
        CommonToolBar bar = findToolBar(window.getFrameView());
        View home = bar.findViewById(R.id.common_tool_item_home);
        // 48 is in dp; multiplying by density gives pixels, e.g. density 2.0 requires a Home item
        // at least 96 px high.
        assertTrue(home.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // With the menu open, one tap on Home closes it and goes home.
        Taps.tap(bar.getMenuView());
        Taps.tap(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.get().findViewById(R.id.home_feed_bar).isShown());

        // A search typed from the home opens its result; the bar's Home shows the home again.
        View root = controller.get().getWindow().getDecorView();
        Taps.tap(Views.findShown(root, R.id.baidu_searchbox));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) Views.findShown(root, R.id.SearchTextInput)).setText("green tea");
        // Submits the typed query, which opens the result page and its own toolbar.
        Taps.tap(Views.findShown(root, R.id.float_search_or_cancel));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Searched from the decor view, so the first shown toolbar found is the result page's.
        Taps.tap(findToolBar(root).findViewById(R.id.common_tool_item_home));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.get().findViewById(R.id.home_feed_bar).isShown());
    }

    /** The shown view with that id, the last one in drawing order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarMenuCopyLinkAsksThePageForItsLink() {
        CommonToolBar bar = findToolBar(window.getFrameView());
        Taps.tap(bar.getMenuView());
        View root = controller.get().getWindow().getDecorView();
        // The labels read whole on one line, at a readable size.
        for (int text : new int[]{R.string.common_menu_text_star_history, R.string.common_menu_text_private,
                R.string.common_menu_text_copy_url}) {
            TextView cell = findShown(root, app.getString(text));
            assertTrue(cell.getText() + "", cell.getLineCount() == 1 && cell.getLayout().getEllipsisCount(0) == 0
                    && cell.getTextSize() >= 11 * app.getResources().getDisplayMetrics().density);
        }
        // The label is found before the swipe, while the menu's first page is laid out.
        TextView label = findShown(root, app.getString(R.string.common_menu_text_copy_url));
        // The copy item is on the menu's second page: a swipe brings it in, a tap at its middle runs it.
        swipeLeft(root.findViewById(R.id.common_menu_content));
        // Climbs from the label to the nearest ancestor with a click listener, the one a real
        // finger would trigger; without one below the root, the cast to View would fail.
        View copy = label;
        while (!copy.hasOnClickListeners()) {
            copy = (View) copy.getParent();
        }
        Taps.tap(copy);
        String js = shadowOf(web).getLastLoadedUrl();
        // The copy item is expected to load injected JavaScript that defines BoxApi and ends by
        // calling copyLink.
        assertTrue(js, js.startsWith("javascript:var BoxApi=") && js.endsWith("BoxApi.copyLink();"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void telLinkOnAFreshInstallOffersTheBundledMenuInFourWholeColumns() {
        // What the web engine does when a finger taps a tel: link on the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        // Runs posted work so the menu dialog for the tel: link is created and shown.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        View root = menu.getWindow().getDecorView();
        TextView number = findShown(root, "10086");
        int[] edge = new int[2];
        number.getLocationInWindow(edge);
        // The title stands clear of the window's edge, and every word reads clearly on the menu.
        float clear = number.getResources().getDisplayMetrics().density * 8;
        // Text starts at the window position plus the total padding and must be at least 8 dp from
        // both edges, e.g. 16 px at density 2.
        assertTrue("title at " + edge[0] + "," + edge[1], edge[0] + number.getTotalPaddingLeft() >= clear
                && edge[1] + number.getTotalPaddingTop() >= clear);
        // Contrast.unclear returns a collection of views that fail its check; "[]" means it found
        // none.
        assertEquals("[]", com.baidu.searchbox.config.Contrast.unclear(root).toString());
        // Holds the first cell's position; each later title must sit to its right on the same top
        // line.
        int[] first = null;
        for (String title : new String[] {"Call", "Message", "Add contact", "Copy"}) {
            TextView cell = findShown(root, title);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            // Side by side in one row, each read whole.
            assertTrue(title + " at " + at[0], (first == null || at[0] > first[0] && at[1] == first[1])
                    && cell.getLineCount() == 1 && cell.getLayout().getEllipsisCount(0) == 0);
            // Set only once, so every cell is compared with the first one, not with its neighbour.
            first = first == null ? at : first;
        }
        // Dismissed so the dialog does not stay open into tear-down.
        menu.dismiss();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniPlayerFullScreenButtonShowsItsPicture() {
        // A page's music sent to the full player leaves the mini player to show when the browser is back.
        MiniPlayerView.getInstance().setNeedShow(true);
        // Pausing and resuming runs the activity's resume path, which shows the mini player when
        // its need-show flag is set.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        View button = Views.findShown(controller.get().getWindow().getDecorView(), R.id.mini_to_fullscreen);
        View root = button.getRootView();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int[] middle = new int[2];
        // Two screenshots of the root: the first with the button's picture; the first pass then
        // clears the drawable, so the second is drawn without it. Each keeps the pixel at the
        // button's center.
        for (int i = 0; i < 2; i++) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            middle[i] = shot.getPixel(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2);
            ((ImageView) button).setImageDrawable(null);
        }
        // Its picture shows at its middle: drawn without it, the spot looks otherwise.
        assertNotEquals(middle[1], middle[0]);
    }

    /** Drags a finger from the view's right to its left side, then lets the scroll settle. */
    private static void swipeLeft(View view) {
        // Coordinates are window-relative, matching what the root view receives in
        // dispatchTouchEvent.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Down at 90% of the width, e.g. x = 900 for a 1000-px-wide view at the window edge.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        // Eight moves from 80% down to 10% of the width, each 100 ms later in event time (i = 8 at
        // +100 ms, i = 1 at +800 ms), so the drag reads as a steady leftward swipe.
        for (int i = 8; i >= 1; i--) {
            float x = at[0] + view.getWidth() * i / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * (9 - i), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Up at 10% of the width at +900 ms ends the gesture where the last move left it.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A draw pass into a throwaway bitmap applies any scroll position computed while drawing
        // before the caller reads positions or taps.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Depth-first search that returns the first shown CommonToolBar; a hidden toolbar is skipped
     * but its children are still searched, and null means none is shown.
     */
    private static CommonToolBar findToolBar(View view) {
        if (view instanceof CommonToolBar && view.isShown()) {
            return (CommonToolBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommonToolBar found = findToolBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
