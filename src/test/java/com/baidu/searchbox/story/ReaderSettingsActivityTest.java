/*
 * Robolectric tests of ReaderSettingsActivity, opened from an intent that the package manager
 * resolves for the reader's more-preference action. The first test reads the SettingsFragment's
 * list rows and the title bar; the second scrolls to the last row, taps night mode, checks by real
 * drawing that the selected hour is visible, and drags the hour wheel through the drag helper. The
 * main looper is idled after each step, because clicks, dialogs and scroll settling are posted
 * rather than run at once.
 */
package com.baidu.searchbox.story;

import static com.baidu.searchbox.config.Taps.tap;
import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The reader's "more settings" page, opened by the reader plug-in's intent, shows its settings
 * list under the title bar; its night mode time opens a picker whose hour wheel a finger drags.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsActivityTest {

    @Test
    public void readerIntentOpensTheSettingsList() {
        Application app = RuntimeEnvironment.getApplication();
        // resolveActivity finds the activity registered for the action, and setClassName makes the
        // intent explicit so buildActivity can use it.
        Intent intent = new Intent(ReaderManager.ACTION_MORE_PREFERENCE).putExtra("gid", "42");
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ReaderSettingsActivity activity = Robolectric.buildActivity(ReaderSettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // The failure message is the fragment's string form, so a wrong or missing fragment shows
        // what was found.
        assertTrue(String.valueOf(settings), settings instanceof ReaderSettingsActivity.SettingsFragment
                && settings.isVisible());
        ListView list = ((ReaderSettingsActivity.SettingsFragment) settings).getListView();
        // Entry 1 of the page-turning choices is the text searched for among the rows.
        String slide = app.getResources().getStringArray(R.array.reader_flip_ani_entries)[1];
        boolean shown = false;
        // Builds each row from the adapter with no recycled view, since the ListView lays out only
        // some rows; stops at the first row holding the text.
        for (int i = 0; i < list.getAdapter().getCount() && !shown; i++) {
            shown = find(list.getAdapter().getView(i, null, list), slide) != null;
        }
        assertTrue("no page-turning choices", shown);
        assertNotNull(find(activity.findViewById(R.id.title_bar), app.getString(R.string.more_settings)));
    }

    /**
     * Native graphics mode makes draw render real pixels, which the band check reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragOnTheHourWheelPicksTheNightTime() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ReaderManager.ACTION_MORE_PREFERENCE);
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ReaderSettingsActivity activity = Robolectric.buildActivity(ReaderSettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = ((ReaderSettingsActivity.SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment)).getListView();
        // Selecting the last item brings the night mode row on screen so it can be tapped.
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(findShown(list, "Night mode from"));
        // The list clicks its row once the pressed state has shown.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // "23" is the current hour, and its parent view is the hour wheel that gets dragged.
        TextView picked = findShown(dialog.getWindow().getDecorView(), "23");
        View hours = (View) picked.getParent();
        // The picked hour's digits show through the selection band drawn over it.
        Bitmap wheel = Bitmap.createBitmap(hours.getWidth(), hours.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole wheel, so the band drawn over the rows is in the pixels as well.
        hours.draw(new Canvas(wheel));
        boolean ink = false;
        // Scans one pixel row through the middle of the hour text, in the wheel's own coordinates;
        // a red channel below 0x99 counts as digit ink, and the scan stops at the first such
        // pixel.
        for (int x = picked.getLeft(); x < picked.getRight() && !ink; x++) {
            ink = Color.red(wheel.getPixel(x, picked.getTop() + picked.getHeight() / 2)) < 0x99;
        }
        assertTrue("no digits in the band", ink);

        // A finger drags the hour wheel down by three rows: 23:30 becomes 20:30.
        drag(hours, picked.getHeight() * 3);
        // Confirming the dialog should write the new time into the list row.
        tap(findShown(dialog.getWindow().getDecorView(), app.getString(android.R.string.ok)));
        assertNotNull(findShown(list, "20:30"));
    }

    /** Puts a finger on the view's middle, moves it dy pixels down in steps, lifts it, and lets the wheel settle. */
    private static void drag(View view, int dy) {
        // Window coordinates match those the root view expects for dispatched events.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a tenth of dy further; for dy 300 the finger goes to y+30,
        // y+60 and so on up to y+300.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger lifts at the full distance, 220 ms after it went down.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of idle lets the wheel finish its settling animation before the caller reads
        // it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }
}
