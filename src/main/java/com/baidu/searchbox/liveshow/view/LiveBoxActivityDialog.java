/*
 * Dialog-styled activity whose window takes 60% of the screen width in landscape and the full
 * width in portrait, always at full height; createBuilder returns a BoxActivityDialog builder
 * aimed at this class.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;

public class LiveBoxActivityDialog extends BoxActivityDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = this.getResources().getConfiguration();
        int orientation = configuration.orientation;
        // The orientation is read once, in onCreate. For example, a landscape screen 2400 px wide
        // gives (int)(2400*0.6f) = 1440.
        int width = orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (getResources().getDisplayMetrics().widthPixels * 0.6f) : WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static BoxActivityDialog.Builder createBuilder() {
        return new BoxActivityDialog.Builder(LiveBoxActivityDialog.class);
    }
}
