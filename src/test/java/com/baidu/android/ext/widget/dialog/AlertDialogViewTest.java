/*
 * Builds an alert through AlertDialogView's builder with a title, a message, a positive button and
 * a negative button, then shows it. It walks the visible view tree of the dialog's window and
 * collects every TextView. It checks that the title, message and "Cancel" label are among those
 * texts. It then clicks the view labelled "Save" and expects the positive listener to get
 * BUTTON_POSITIVE and the dialog to close. The main looper is idled after showing and after
 * clicking, so that work posted to the main thread runs before anything is checked.
 */
package com.baidu.android.ext.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert that another part builds shows its title, message and buttons; the positive button
 * reports its code to the caller and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogViewTest {

    @Test
    public void alertShowsTextsAndPositiveButtonAnswersAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand the button code back to the test;
        // it stays 0 if the listener never runs.
        final int[] clicked = {0};
        AlertDialogView dialog = new AlertDialogView.AlertDialogBuilder(activity)
                .setTitle("Download file")
                .setMessage("Save report.pdf?")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        // Runs the queued main-thread messages so the window's views exist before they are
        // searched.
        ShadowLooper.idleMainLooper();

        List<TextView> texts = new ArrayList<TextView>();
        collect(dialog.getWindow().getDecorView(), texts);
        TextView save = null;
        List<String> shown = new ArrayList<String>();
        for (TextView t : texts) {
            shown.add(t.getText().toString());
            if ("Save".equals(t.getText().toString())) {
                save = t;
            }
        }
        // The list of every collected text is the failure message, so a failed check shows what
        // was actually on screen.
        assertTrue(shown.toString(), shown.contains("Download file"));
        assertTrue(shown.toString(), shown.contains("Save report.pdf?"));
        assertTrue(shown.toString(), shown.contains("Cancel"));

        save.performClick();
        // Dismissal may be posted to the main thread, so the queue is drained before isShowing is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first walk that appends TextViews in tree order; a view that is not VISIBLE is skipped
     * along with all its children, so hidden labels never count as shown.
     */
    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
