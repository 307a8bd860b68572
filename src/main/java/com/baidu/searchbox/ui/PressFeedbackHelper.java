/*
 * Gives ImageViews a pressed look by tinting their drawable while touched and clearing the tint on
 * release or cancel.
 */
package com.baidu.searchbox.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PressFeedbackHelper {

    private static class PressFeedbackListener implements View.OnTouchListener {
        private PressFeedbackListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof ImageView) {
                Drawable drawable;
                switch (event.getAction()) {
                    // ACTION_DOWN: tints the current drawable with SRC_ATOP, so only its drawn
                    // pixels change, then redraws.
                    case 0:
                        drawable = ((ImageView) v).getDrawable();
                        if (drawable != null) {
                            drawable.setColorFilter(335544320, PorterDuff.Mode.SRC_ATOP);
                            ((ImageView) v).invalidate();
                            break;
                        }
                        break;
                    // ACTION_UP and ACTION_CANCEL both clear the tint.
                    case 1:
                    case 3:
                        drawable = ((ImageView) v).getDrawable();
                        if (drawable != null) {
                            drawable.clearColorFilter();
                            ((ImageView) v).invalidate();
                            break;
                        }
                        break;
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs.
            return false;
        }
    }

    public static void attachPressFeedback(View view) {
        // Replaces any touch listener already set on the view; a null view is ignored.
        if (view != null) {
            view.setOnTouchListener(new PressFeedbackListener());
        }
    }
}
