package com.baidu.searchbox.developer;

import android.app.Activity;
import android.view.View;

class CheckApinfoTask implements Runnable {

    final CheckApinfoListener listener;

    final View view;

    CheckApinfoTask(CheckApinfoListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // The cast requires the view to belong to an Activity; any other context type throws
        // ClassCastException.
        AboutSettingsActivity.runTestApinfo((Activity) view.getContext(), null);
    }
}
