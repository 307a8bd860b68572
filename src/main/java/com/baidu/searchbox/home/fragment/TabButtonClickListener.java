/*
 * Routes bottom-bar clicks to the multi-window fragment: the add button opens a new tab, the
 * finish button takes the back path, and other ids are ignored.
 */
package com.baidu.searchbox.home.fragment;

import android.view.View;

import com.baidu.searchbox.R;

class TabButtonClickListener implements View.OnClickListener {

    final MultiWindowFragment fragment;

    TabButtonClickListener(MultiWindowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multiwindow_bottombar_add:
                fragment.onAddNewWindowPressed();
                break;
            case R.id.multiwindow_bottombar_finish:
                fragment.onFinishPressed();
                break;
        }
    }

}
