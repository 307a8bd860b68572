package com.baidu.searchbox.ui.state;

import android.widget.FrameLayout;

/** The host of a stack of {@link ActivityState}s: the frame their views are shown in. */
public interface StateContainer {
    FrameLayout getStateContainer();
}
