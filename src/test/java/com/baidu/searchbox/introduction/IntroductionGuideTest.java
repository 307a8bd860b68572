package com.baidu.searchbox.introduction;

import static com.baidu.searchbox.config.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.config.TextViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * First-run guide: once the user has agreed, the first launch shows the introduction pages with
 * a skip button and the protocol page; skipping closes the guide for the home screen. On the
 * protocol page, a tap on the link word opens the agreement, whose page fills the screen below its
 * title, and Enter, which shows its word, leads home, where the bubble under the scan button shows
 * its words. A result that reaches the app before storage is granted leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionGuideTest {

    @Test
    public void firstLaunchShowsGuideAndSkipClosesIt() {
        MainActivity main = launchAfterConsent(RuntimeEnvironment.getApplication());

        View skip = main.getWindow().getDecorView().findViewById(R.id.introduction_skip_btn);
        assertNotNull("no introduction page", skip);
        assertNotNull("no protocol page", main.getWindow().getDecorView().findViewById(R.id.introduction_entrance));
        assertTrue(skip.isShown());

        skip.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.getWindow().getDecorView().findViewById(R.id.introduction_skip_btn));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void protocolPageLinkOpensTheAgreementAndEnterLeadsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi, as home (drawn behind the guide) reads when it starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = launchAfterConsent(app);
        View root = main.getWindow().getDecorView();
        for (int page = 0; page < 3; page++) {
            swipeLeft(root);
        }
        assertNotNull(TextViews.findOnScreen(root, "Enter"));

        // A tap on the first letter of the link word.
        TextView protocol = (TextView) root.findViewById(R.id.introduction_service_protocol);
        String text = protocol.getText().toString();
        Layout layout = protocol.getLayout();
        int word = text.lastIndexOf(' ') + 1;
        int line = layout.getLineForOffset(word);
        int[] at = new int[2];
        protocol.getLocationInWindow(at);
        float x = at[0] + protocol.getTotalPaddingLeft() + layout.getPrimaryHorizontal(word) + 2;
        float y = at[1] + protocol.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsCommonActivity.class.getName(), opened.getComponent().getClassName());

        // The agreement's page (or its error view offline) fills the page below the title.
        SettingsCommonActivity agreement = Robolectric.buildActivity(SettingsCommonActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup frame = (ViewGroup) agreement.findViewById(R.id.ding_manager_show_more_frame);
        View body = frame.getChildAt(frame.getChildCount() - 1);
        View content = agreement.findViewById(android.R.id.content);
        assertTrue(body.isShown());
        assertEquals(frame.getHeight(), body.getHeight());
        assertEquals(content.getWidth(), body.getWidth());
        assertTrue(frame.getHeight() > content.getHeight() / 2);

        // Enter leads home, where about 4 s later the bubble under the scan button shows its words.
        tap(root.findViewById(R.id.introduction_entrance));
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        PopupWindow bubble = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        assertNotNull(TextViews.findOnScreen(bubble.getContentView(), app.getString(R.string.introduction_tab_bubble)));
    }

    @Test
    public void resultArrivingBeforeStoragePermissionIsTakenCalmly() {
        Application app = RuntimeEnvironment.getApplication();
        BasePreferenceActivity.setBooleanSetting(app, "join_user_experience_new_created", true);
        // Storage is not granted yet, so home is not built behind the guide.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class).putExtra("token_to_show_introduction", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        Intent settings = new Intent(main, SettingsCommonActivity.class);
        main.startActivityForResult(settings, 7);
        Shadows.shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
    }

    /** Launches the app for the first time once the user has agreed. */
    private static MainActivity launchAfterConsent(Application app) {
        BasePreferenceActivity.setBooleanSetting(app, "join_user_experience_new_created", true);
        // The home screen is built only with storage granted.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class).putExtra("token_to_show_introduction", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Drags a finger from right to left across the view, then lets the page settle. */
    private static void swipeLeft(View root) {
        long now = SystemClock.uptimeMillis();
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() - 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    root.getWidth() - 20 - i * (root.getWidth() - 40) / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 20, y, 0));
        // The page snaps as the screen draws its frames.
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(screen);
        }
    }
}
