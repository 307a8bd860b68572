package com.baidu.searchbox.downloads;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The download tips on the home screen: the COMPLETE broadcast that a finished download sends
 * makes the main activity show the finish toast with the file's name.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTipJobTest {

    @Test
    public void completeBroadcastShowsFinishToastWithFileName() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();

        Intent complete = new Intent("com.baidu.searchbox.download.COMPLETE");
        complete.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        complete.putExtra("category_key", 4);
        complete.putExtra("downloadid_key", 7L);
        complete.putExtra("filename_key", "/sdcard/d/report.pdf");
        RuntimeEnvironment.getApplication().sendBroadcast(complete);
        ShadowLooper.idleMainLooper();

        boolean shown = false;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            shown |= hasText(windows.getRootView(name), "report.pdf");
        }
        main.pause().stop().destroy();
        assertTrue("the finish toast names the file", shown);
    }

    private static boolean hasText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
