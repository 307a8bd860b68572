/*
 * Binds a plugin list item for an installed plugin: icon, name, size, description, dependency
 * tips, the command list and two action buttons. The uninstall button, shown only for removable
 * plugins, opens a confirmation dialog whose positive button calls PluginInstallManager.uninstall.
 * The feature button restarts the install and then hands the resulting state code to the state
 * controller. update sets appContext, which both button paths read, and updateState does nothing.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.baidu.searchbox.aps.base.ui.PluginActivityDialog;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.ui.PluginIconLoader;

import java.util.List;

/**
 * 插件已安装状态UI更新类
 */
public class InstalledStateUpdater extends PluginItemBinder {
    /**
     * Application context set on each update. reinstallPlugin and the uninstall dialog use it, so
     * update must have run before either button is clicked.
     */
    Context appContext;

    /**
     * Rebinds every part of the item. Returns early, leaving the views as they were, when the
     * group yields no plugin.
     */
    @Override
    public void update(PluginView itemView, final PluginGroupManager.PluginGroup group, int installState) {
        Context context = itemView.getContext();
        appContext = context.getApplicationContext();

        final Plugin plugin = PluginStateController.getPluginFromGroup(group);
        if (plugin == null) {
            return;
        }

        // icon 默认
        Drawable iconDrawable = PluginIconLoader.loadIcon(context,
                plugin.iconUrl, plugin.getPackageName());
        ((ImageView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_icon")))
                .setImageDrawable(iconDrawable);

        // 名称
        ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_name"))).setText(plugin.name);

        // 状态
        TextView pluginState = (TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_state"));
        // Label, colour and icon are fixed to the update resources; installState is not read
        // anywhere in this method.
        pluginState.setText(ResourceUtils.getHostStringId("aps_center_plugin_has_update"));
        pluginState.setTextColor(context.getResources().getColor(ResourceUtils.getHostColorId("aps_center_plugin_update_text_color")));
        pluginState.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getHostDrawableId("aps_center_plugin_state_update"), 0, 0, 0);

        // 插件大小
        LinearLayout apkSizeLayout = (LinearLayout) itemView
                .findViewById(ResourceUtils.getHostIdId("aps_center_apk_size_zone"));
        // An empty or null apkSize hides the whole size zone instead of showing a blank value.
        boolean apkSizeEnable = !TextUtils.isEmpty(plugin.apkSize);
        if (apkSizeEnable) {
            apkSizeLayout.setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_apk_size")))
                    .setText(plugin.apkSize);
        } else {
            apkSizeLayout.setVisibility(View.GONE);
        }

        // 描述
        ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_discription")))
                .setText(plugin.description);

        // Hides the sections the downloading state uses, so a reused view shows none of them here.
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_line2")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_tip")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_txt")).setVisibility(View.GONE);

        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_root")).setVisibility(View.GONE);

        // Passes false with an empty message, the same call the downloading updater's update
        // makes.
        DialogHelper.showProcessingDialog((Activity) itemView.getContext(), false, "");

        LinearLayout dependenceListView = (LinearLayout) itemView
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_dependence_list"));
        // Cleared first so rebinding the same view does not add the tips a second time.
        dependenceListView.removeAllViews();
        List<PluginCache.PluginCacheEntry> dependenceList = PluginCache.getInstance(plugin.getPackageName()).getDependence(context);
        if (dependenceList != null && dependenceList.size() > 0) {

            LayoutInflater inflater = LayoutInflater.from(context);
            int size = 0;
            // Skips null entries, entries without a package name and entries without a tip. size
            // counts only the rows actually added, so a non-empty list can still end up hidden.
            // Example: three entries, one null and one with an empty tip, add one row and the list
            // is shown.
            for (PluginCache.PluginCacheEntry dependence : dependenceList) {
                if (dependence == null || TextUtils.isEmpty(dependence.packageName)) {
                    continue;
                }
                if (TextUtils.isEmpty(dependence.tip)) {
                    continue;
                }
                LinearLayout layout = (LinearLayout) inflater.inflate(
                        ResourceUtils.getHostLayoutId("aps_center_plugin_detail_common_dependence_list_item"), null);
                ((TextView) layout
                        .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_detail_common_dependence_list_item_tip")))
                        .setText(dependence.tip);
                dependenceListView.addView(layout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                size++;
            }
            if (size == 0) {
                dependenceListView.setVisibility(View.GONE);
            } else {
                dependenceListView.setVisibility(View.VISIBLE);
            }
        } else {
            dependenceListView.setVisibility(View.GONE);
        }

        Button uninstallButton = (Button) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn_uninstall"));
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_install_update_layout")).setVisibility(View.VISIBLE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_update_new")).setVisibility(View.GONE);
        // Non-removable plugins have the button hidden, but it still gets its text, style and
        // listener below.
        uninstallButton.setVisibility(plugin.removable ? View.VISIBLE : View.GONE);
        uninstallButton.setText(ResourceUtils.getHostStringId("aps_center_plugin_uninstall"));
        uninstallButton.setTextColor(context.getResources().getColor(ResourceUtils.getHostColorId("aps_center_plugin_update_text_color")));
        uninstallButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_center_plugin_option_uninstall"));
        // The dialog is built with appContext as it stands at click time.
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUninstallDialog(appContext, plugin);
            }
        });

        LinearLayout capabilityLayout = (LinearLayout) itemView
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_capability"));
        // Hidden before rendering, so it stays hidden unless CommandListRenderer changes it while
        // filling it from plugin.cmdList.
        capabilityLayout.setVisibility(View.GONE);
        CommandListRenderer.renderCommands(context, capabilityLayout, plugin.getPackageName(), plugin.cmdList);

        Button featureButton = (Button) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn"));
        featureButton.setVisibility(View.VISIBLE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_install_update_layout")).setVisibility(View.VISIBLE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_update_new")).setVisibility(View.GONE);
        featureButton.setText(ResourceUtils.getHostStringId("aps_center_plugin_install_update"));
        featureButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_center_plugin_common_install"));

        // Read while binding, so a later click uses the callback the item had at this moment.
        final PluginInstallCallback installCallback = itemView.getInstallCallback();
        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reinstallPlugin(plugin, installCallback);
            }
        });
    }

    /**
     * The message is the uninstall template filled with the plugin name, or "" when the name is
     * empty. The positive button uninstalls with a null callback. The negative button has no
     * listener, so pressing it runs no code from this class.
     */
    private void showUninstallDialog(Context context, final Plugin plugin) {
        String dialogTitle = context.getString(ResourceUtils.getHostStringId("aps_center_plugin_uninstall_dialog_title"));

        String description = context.getString(ResourceUtils.getHostStringId("aps_center_plugin_uninstall_common"));
        final String dialogMessage = String.format(description, TextUtils.isEmpty(plugin.name) ? "" : plugin.name);

        PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
        builder.setDialogTitle(dialogTitle);
        builder.setDialogMessage(dialogMessage);

        final Context context1 = context;
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PluginInstallManager.getInstance(context1).uninstall(plugin.getPackageName() , null);
            }
        };
        builder.setPositiveButton(ResourceUtils.getHostStringId("aps_center_plugin_uninstall_dialog_btn"), listener1);

        DialogInterface.OnClickListener listener2 = null;
        builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_cancel"), listener2);

        builder.show(context);
    }

    /**
     * Intentionally empty: a state change leaves the installed item's views as update last drew
     * them.
     */
    @Override
    public void updateState(PluginView itemView, PluginGroupManager.PluginGroup group, int installState) {

    }

    /**
     * 重新下载插件代码
     * @param plugin 插件对象
     * @param callback 更新回调
     */
    private void reinstallPlugin(Plugin plugin, PluginInstallCallback callback) {
        // The install is started first so the state code read next reflects it. If no controller
        // is attached, the item is not redrawn.
        PluginInstallManager.getInstance(appContext).startInstall(plugin.getPackageName(), callback);

        PluginStateManager manager = PluginStateManager.getInstance(appContext);
        int installState = manager.getStateCode(plugin.getPackageName());

        PluginStateController controller = getStateController();
        if(controller != null) {
            controller.applyState(installState);
        }
    }
}
