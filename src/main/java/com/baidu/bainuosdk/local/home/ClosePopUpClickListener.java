/*
 * Click handler that ignores which view was clicked and always closes the fragment's pop-up
 * window.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

class ClosePopUpClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    ClosePopUpClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePopUpWindow();
    }
}
