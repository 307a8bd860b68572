package com.baidu.megapp.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the plugin host's hook that makes the view shown while a plugin loads.
 */
public interface ILoadingViewCreator {
    View createLoadingView(Context context);
}
