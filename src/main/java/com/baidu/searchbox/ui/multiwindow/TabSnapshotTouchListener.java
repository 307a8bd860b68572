/*
 * Darkens a tab's snapshot background while a finger is down on it and restores it on release or
 * cancel.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.graphics.LightingColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.R;

class TabSnapshotTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Look up the snapshot inside the touched view so the pressed tab itself is darkened.
        ImageView snapshotView = (ImageView) v
                .findViewById(R.id.window_thumb_snapshot);
        // The multiply colour scales each RGB channel to 0x99/0xFF, about 60%, and the zero add
        // colour adds nothing, so the background turns darker.
        LightingColorFilter filter = new LightingColorFilter(0xFF999999, 0x000000);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                snapshotView.getBackground().setColorFilter(filter);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapshotView.getBackground().setColorFilter(null);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
