package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Root view of the command tester page: stacks its sections (framework commands above plugin
 * commands) from top to bottom.
 */
public class DebugCmdContainer extends LinearLayout {

    public DebugCmdContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
