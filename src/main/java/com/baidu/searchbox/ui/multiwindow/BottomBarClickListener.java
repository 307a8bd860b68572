/*
 * Routes clicks from the multi-window bottom bar to MultiWindowState by view id: the add button
 * requests a new window and the finish button ends the multi-window screen.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.view.View;

import com.baidu.searchbox.R;

class BottomBarClickListener implements View.OnClickListener {
    final MultiWindowState mMultiWindowState;

    BottomBarClickListener(final MultiWindowState manager) {
        mMultiWindowState = manager;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.multiwindow_bottombar_add:
                mMultiWindowState.onAddNewWindowPressed();
                break;
            case R.id.multiwindow_bottombar_finish:
                mMultiWindowState.onFinishPressed();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
