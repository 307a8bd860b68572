/*
 * Starts each developer console screen as its own activity and works it through its text views and
 * the latest dialog. A click on an entry opens a dialog, and a tap on that dialog's button either
 * copies to the clipboard or starts an activity. The clipboard is read back as text, and started
 * activities are read from the application's shadow.
 */
package com.baidu.searchbox.developer;

import static com.baidu.searchbox.config.TextViews.findContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The developer console's screens as the personal center and the console open them: the device
 * info page, the AB test page and the command tester, each showing its data and copying or
 * running it from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {

    /**
     * setup runs the activity through create, start and resume. Idling the main looper then runs
     * what those steps posted, so the screen's text is in place before a test searches it.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        Context app = RuntimeEnvironment.getApplication();
        T activity = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the dialog button with that text in the last dialog shown. */
    private static void tapDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick calls the button's listener directly, so the button need not be laid out or
        // on screen.
        findContaining(dialog.getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard into the text "null", so a comparison fails with
        // a message instead of a NullPointerException.
        return String.valueOf(cm.getText());
    }

    @Test
    public void deviceInfoIsShownAndCopied() {
        // A device on Wi-Fi, as the network checks of the console's other tabs expect.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DebugMainActivity activity = start(DebugMainActivity.class);
        TextView info = findContaining(activity.getWindow().getDecorView(), "com.baidu.searchbox");
        info.performClick();
        ShadowLooper.idleMainLooper();
        tapDialog(activity.getString(com.baidu.searchbox.R.string.developer_info_copy));
        // The clipboard must hold the whole text of the info view, so each line checked below is
        // also a line of that view.
        assertEquals(info.getText().toString(), clipboard());
        assertTrue(clipboard().contains("sdk version: 35"));
        assertTrue(clipboard(), clipboard().contains("Package name: com.baidu.searchbox\r\n"));
        assertTrue(clipboard(), clipboard().contains("Compile time: 2017-06-30 12:00:00\r\n"));
    }

    @Test
    public void storedSwitchConfigIsShownAndCopied() {
        // commit writes synchronously, so the stored switch config is in place when the screen
        // reads the preferences during start.
        RuntimeEnvironment.getApplication().getSharedPreferences("abtesting", Context.MODE_PRIVATE)
                .edit().putString("switch_config", "{\"sw\":42}").commit();
        DebugAbTestActivity activity = start(DebugAbTestActivity.class);
        findContaining(activity.getWindow().getDecorView(), "最新获取到的配置信息").performClick();
        ShadowLooper.idleMainLooper();
        findContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "{\"sw\":42}");
        tapDialog("复制");
        assertEquals("{\"sw\":42}", clipboard());
    }

    @Test
    public void browserCommandOpensTheBrowser() {
        DebugCmdActivity activity = start(DebugCmdActivity.class);
        findContaining(activity.getWindow().getDecorView(), "浏览框架").performClick();
        ShadowLooper.idleMainLooper();
        // A click on the command's entry copies browserCommand to the clipboard before its dialog
        // is tapped.
        assertEquals(activity.browserCommand, clipboard());
        tapDialog("点击进入");
        // The dialog button starts the browser with the URL in the key_url extra, and the
        // application shadow returns that next started activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.BROWSER", started.getAction());
        assertEquals("http://www.baidu.com", started.getStringExtra("key_url"));
    }
}
