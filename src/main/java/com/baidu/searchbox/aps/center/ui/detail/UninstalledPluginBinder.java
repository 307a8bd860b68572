/*
 * Fills a plugin detail view for a plugin that is not installed. bindView takes the plugin from
 * the group through PluginStateController and sets the icon, name, uninstalled state and
 * description. It hides the sections not used in this state, shows the apk size and dependency
 * tips when present, and turns the feature button into an install button. The button's
 * InstallClickListener calls back into installPlugin, which starts the install and pushes the
 * state manager's current code to the state controller. appContext is only set in bindView, so
 * installPlugin relies on a bind having run first.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.ui.PluginIconLoader;

import java.util.List;

public class UninstalledPluginBinder extends PluginItemBinder {

    /**
     * Stored on every bind and read later by installPlugin when the install button is clicked.
     */
    private Context appContext;

    @Override
    public void bindView(PluginView view, PluginGroupManager.PluginGroup pluginGroup, int index) {
        // This context is cast to Activity further down, so binding fails with a
        // ClassCastException for views whose context is not an Activity.
        Context src = view.getContext();
        appContext = src.getApplicationContext();
        Plugin plugin = PluginStateController.getPluginFromGroup(pluginGroup);
        // With no plugin in the group, the view is left as it was, including any click listener
        // set by an earlier bind.
        if (plugin != null) {
            Drawable iconDrawable = PluginIconLoader.loadIcon(src, plugin.iconUrl,
                    plugin.getPackageName());
            ((ImageView) view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_icon")))
                    .setImageDrawable(iconDrawable);
            ((TextView) view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_name")))
                    .setText(plugin.name);
            TextView stateView = (TextView) view
                    .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_state"));
            stateView.setText(ResourceUtils.getHostStringId("aps_center_plugin_uninstalled"));
            stateView.setTextColor(src.getResources().getColor(
                    ResourceUtils.getHostColorId("aps_center_plugin_text_light")));
            stateView.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getHostDrawableId("aps_center_plugin_state_uninstalled"), 0, 0, 0);
            ((TextView) view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_discription")))
                    .setText(plugin.description);
            // These parts are hidden explicitly on each bind, so nothing set on the same view
            // earlier stays visible.
            view.findViewById(ResourceUtils.getHostIdId("aps_center_line2"))
                    .setVisibility(View.GONE);
            view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_tip"))
                    .setVisibility(View.GONE);
            view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_txt"))
                    .setVisibility(View.GONE);
            view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading"))
                    .setVisibility(View.GONE);
            view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_root"))
                    .setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_capability")))
                    .setVisibility(View.GONE);
            LinearLayout layoutApkSizeZone = (LinearLayout) view
                    .findViewById(ResourceUtils.getHostIdId("aps_center_apk_size_zone"));
            String apkSize = plugin.apkSize;
            boolean flag = false;
            // A null or empty size hides the whole size zone instead of showing an empty label.
            if (!TextUtils.isEmpty(apkSize)) {
                flag = true;
            }
            if (flag) {
                layoutApkSizeZone.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(ResourceUtils
                        .getHostIdId("aps_center_plugin_apk_size")))
                        .setText(apkSize);
            } else {
                layoutApkSizeZone.setVisibility(View.GONE);
            }
            LinearLayout containerList = (LinearLayout) view
                    .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_dependence_list"));
            // Cleared first so that repeated binds do not stack dependency rows.
            containerList.removeAllViews();
            // Dependencies are looked up in this package's cache for the plugin's own version.
            List<PluginCache.PluginCacheEntry> cacheDependence = PluginCache.getInstance(plugin.getPackageName())
                    .getDependence(src, plugin.version);
            if (cacheDependence != null && cacheDependence.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(src);
                int size = 0;
                for (PluginCache.PluginCacheEntry entry : cacheDependence) {
                    // An entry needs both a name and a tip, though only the tip is shown. size
                    // counts only the rows actually added. For example, two entries that both lack
                    // a tip leave size at 0, so the container is hidden even though the list was
                    // not empty.
                    if (entry != null
                            && !TextUtils.isEmpty(entry.name)
                            && !TextUtils.isEmpty(entry.tip)) {
                        LinearLayout item = (LinearLayout) inflater
                                .inflate(ResourceUtils.getHostLayoutId("aps_center_plugin_detail_common_dependence_list_item"), null);
                        ((TextView) item
                                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_detail_common_dependence_list_item_tip")))
                                .setText(entry.tip);
                        // Add to container
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        containerList.addView(item, params);
                        size += 1;
                    }
                }
                if (size == 0) {
                    containerList.setVisibility(View.GONE);
                } else {
                    containerList.setVisibility(View.VISIBLE);
                }
            } else {
                containerList.setVisibility(View.GONE);
            }
            // Called on every bind with false and an empty message.
            DialogHelper.showProcessingDialog((Activity) src,
                    false, "");
            ((Button) view.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn_uninstall")))
                    .setVisibility(View.GONE);
            // The shared feature button is set up as the install button: made visible, with
            // install text, the uninstalled text colour and the install background.
            Button featureBtn = (Button) view
                    .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn"));
            featureBtn.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtils
                    .getHostIdId("aps_center_install_update_layout"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtils
                    .getHostIdId("aps_center_plugin_update_new"))
                    .setVisibility(View.GONE);
            featureBtn.setText(ResourceUtils.getHostStringId("aps_center_plugin_install"));
            featureBtn.setTextColor(src
                    .getResources().getColor(ResourceUtils.getHostColorId("aps_center_plugin_uninstalled_text_color")));
            featureBtn.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_center_plugin_common_install"));
            // The callback is captured at bind time and passed unchanged to startInstall when the
            // button is clicked.
            PluginInstallCallback callback = view.getInstallCallback();
            featureBtn.setOnClickListener(new InstallClickListener(this, plugin, callback));
        }
    }

    /**
     * Nothing is released here, so the install listener stays on the button until the next bind
     * replaces it.
     */
    @Override
    public void unbindView(PluginView view, PluginGroupManager.PluginGroup pluginGroup, int index) {

    }

    final void installPlugin(Plugin plugin, PluginInstallCallback callback) {
        // The install is started before the state code is read, so the controller receives
        // whatever code the state manager reports right after startInstall returns.
        PluginInstallManager.getInstance(appContext).startInstall(plugin.getPackageName(), callback);
        // Push the plugin's current install state to the controller, if any
        int newState = PluginStateManager.getInstance(appContext).getStateCode(
                plugin.getPackageName());
        PluginStateController controller = getStateController();
        if (controller != null) {
            controller.applyState(newState);
        }
    }
}
