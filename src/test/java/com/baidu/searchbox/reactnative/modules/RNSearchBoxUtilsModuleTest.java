/*
 * Asks the utils module to copy a URL while an activity is the context's current activity, then
 * runs the main looper and checks that the latest dialog Robolectric saw is showing.
 */
package com.baidu.searchbox.reactnative.modules;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Copying a link on an RN page ("RNSearchBoxUtils"): a dialog on the page confirms the copy. */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxUtilsModuleTest {

    @Test
    public void copiedUrlIsConfirmedInADialog() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Gives the module a live activity to show its dialog on; the context alone holds only the
        // Application.
        context.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The promise's answers are ignored: the test judges the copy only by the dialog.
        new RNSearchBoxUtilsModule(context).processCopyUrl("http://example.com/a", new Promise() {
            @Override
            public void resolve(Object value) {
            }

            @Override
            public void reject(String code, String message) {
            }

            @Override
            public void reject(Throwable e) {
            }
        });
        // The dialog is shown through the main looper, so it has to run before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
    }
}
