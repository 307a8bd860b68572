/*
 * Alert dialog in the LiveNoTitleDialog style whose window is sized right after construction; the
 * nested builder makes AlertDialogBuilder produce this class.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

public class LiveNoTitleDialog extends AlertDialogView {
    protected LiveNoTitleDialog(Context context, int i) {
        super(context, i);
        applyDialogLayout();
    }

    private void applyDialogLayout() {
        // In landscape the dialog takes 60% of the screen width, otherwise the full width
        boolean z = getContext().getResources().getConfiguration().orientation == 2;
        // Orientation 2 is landscape, and -1 is MATCH_PARENT. For example, a 1920 px wide screen
        // gives 1152 px. The height is always MATCH_PARENT.
        int i = z ? (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6f) : -1;
        getWindow().setLayout(i, -1);
    }

    public static class LiveNoTitleDialogBuilder extends AlertDialogView.AlertDialogBuilder {
        public LiveNoTitleDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new LiveNoTitleDialog(context, R.style.LiveNoTitleDialog);
        }
    }
}
