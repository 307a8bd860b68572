/*
 * Supplies a PluginLoadingView as the placeholder shown while loadTargetAndRun's intent-based load
 * of a plugin is in progress.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.Context;
import android.view.View;

import com.baidu.megapp.api.ILoadingViewCreator;
import com.baidu.searchbox.aps.base.ui.PluginLoadingView;

final class IntentLoadingViewCreator implements ILoadingViewCreator {
    @Override
    public View createLoadingView(Context context) {
        return new PluginLoadingView(context);
    }
}
