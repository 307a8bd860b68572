/*
 * Draws an installed plugin's detail view by letting InstalledStateUpdater draw first, then
 * showing the installed text with no drawable and hiding the feature button.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

/**
 * Draws an installed plugin that has no update: like {@link InstalledStateUpdater}, but marked
 * installed and without the update button.
 */
public class InstalledStateHandler extends InstalledStateUpdater {

    @Override
    public void update(PluginView itemView, PluginGroupManager.PluginGroup group, int installState) {
        super.update(itemView, group, installState);
        // A group without a plugin record keeps only what the superclass drew.
        if (PluginStateController.getPluginFromGroup(group) == null) {
            return;
        }
        TextView pluginState = (TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_state"));
        pluginState.setText(ResourceUtils.getHostStringId("aps_center_plugin_installed"));
        // Passing 0 for every id removes all drawables around the state text.
        pluginState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn")).setVisibility(View.GONE);
    }
}
