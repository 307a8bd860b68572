package com.baidu.searchbox.ui.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainFragment;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * The window switcher of the main page: with no window open, its add button opens a browser
 * window and leaves; opened again, it shows that window as a card with its address, and the
 * card's close button closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowStateTest {

    @Test
    public void addOpensWindowThatShowsAsCardAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("Main");

        home.switchToMultiWindow(FromType.HOME);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.multiwindow_bottombar_add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, home.getBrowser().getWindowList().size());
        assertNull(main.findViewById(R.id.multiwindow_tabswitcher));

        home.switchToMultiWindow(FromType.HOME);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View card = main.findViewById(R.id.window_thumb_snapshot);
        assertNotNull(card);
        String title = ((TextView) main.findViewById(R.id.multiwindow_maintitle)).getText().toString();
        assertTrue(title, title.startsWith("http"));

        main.findViewById(R.id.multiwindow_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, home.getBrowser().getWindowList().size());
    }
}
