/*
 * Opens the React Native debug screen, finds the business mode button by the start of its label,
 * and picks entries from the choice dialog that each click opens. Each pick is checked through
 * RNSwitchManager's answer for the skincenter page, and the first pick also through the button's
 * text. The dialog is read as the latest alert dialog, so each click is followed by a looper run
 * before an item is picked.
 */
package com.baidu.searchbox.developer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.searchbox.reactnative.RNSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The React Native debug screen: forcing the business mode there decides whether the app opens
 * its React Native or its native pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugRNActivityTest {

    /**
     * Depth-first search that tests the view itself before its children, in child order. It
     * returns the first Button whose text starts with the prefix, or null when no view in the tree
     * matches.
     */
    private static Button button(View view, String prefix) {
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(prefix)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void forcedModeDecidesReactNativeUse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugRNActivity.class);
        DebugRNActivity activity = Robolectric.buildActivity(DebugRNActivity.class, intent).setup().get();
        Button mode = button(activity.getWindow().getDecorView(), "业务形态");

        mode.performClick();
        // Runs what the click queued on the main looper, so that the dialog is the latest alert
        // dialog when it is read.
        ShadowLooper.idleMainLooper();
        // List position 1 is the choice that forces React Native: the button's text then ends in
        // RN and shouldUseRn answers true for skincenter.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertTrue(mode.getText().toString().endsWith("RN"));
        assertTrue(RNSwitchManager.getInstance().shouldUseRn("skincenter"));

        mode.performClick();
        ShadowLooper.idleMainLooper();
        // Position 2 is the choice under which shouldUseRn answers false for the same page. Only
        // the forced mode changes between the two checks.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertFalse(RNSwitchManager.getInstance().shouldUseRn("skincenter"));
    }
}
